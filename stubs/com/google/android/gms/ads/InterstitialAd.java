package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial (not served): no ad service is called; it counts as
 * loaded once loadAd is called with a unit id, and showing it uses it up, as a real interstitial.
 */
public class InterstitialAd {
    private String adUnitId = "";
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = !adUnitId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
