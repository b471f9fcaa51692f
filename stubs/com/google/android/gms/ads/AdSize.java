package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize (not served): only the banner size, 320 x 50 dp. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
