package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the listener MainActivity
 * overrides. Every callback does nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
