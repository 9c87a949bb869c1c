package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a full-screen ad that never
 * loads. It answers like the banner stand-in (onAdFailedToLoad posted by loadAd); isLoaded() stays
 * false and show() does nothing.
 */
public class InterstitialAd {
    private final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
