/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): every request answers "no
 * fill" through its listener, later on the main looper; nothing ever loads. Only the members
 * this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
