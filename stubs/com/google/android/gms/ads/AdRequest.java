package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest (not served): carries nothing, no ad service is called. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
