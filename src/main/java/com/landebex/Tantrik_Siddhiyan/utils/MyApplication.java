package com.landebex.Tantrik_Siddhiyan.utils;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the application context for ServerManager and the interstitial that the back handlers show.
 * MainActivity sets its unit id from the ad settings and loads it.
 */
public class MyApplication extends Application {
    public static InterstitialAd interstitialAd;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        interstitialAd = new InterstitialAd(this);
    }

    public static Context getContext() {
        return context;
    }
}
