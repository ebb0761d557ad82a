/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): every request answers "no
 * fill" through its listener, later on the main looper; nothing ever loads. Only the members
 * this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    String adUnitId;
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // An unset unit id goes unchecked, while the SDK throws IllegalStateException.
        LoadAdError.answerNoFill(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
