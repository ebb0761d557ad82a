/*
 * Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): every request answers "no
 * fill" through its listener, later on the main looper; nothing ever loads. Only the members
 * this app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    AdSize adSize;
    String adUnitId;
    AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // An unset size or unit id goes unchecked, while the SDK throws IllegalStateException.
        LoadAdError.answerNoFill(listener);
    }

    public void destroy() {
        listener = null;
    }
}
