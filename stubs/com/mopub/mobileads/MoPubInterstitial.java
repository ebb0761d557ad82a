/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    final String adUnitId;
    InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        // Always false here, so show is never reached with a loaded ad; the MoPub SDK returns true
        // once an ad has loaded.
        return false;
    }

    public boolean show() {
        return false;
    }

    // A destroyed interstitial reports nothing more.
    public void destroy() {
        listener = null;
    }
}
