/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public boolean show() {
        return false;
    }
}
