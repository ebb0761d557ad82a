/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends BaseAd {
    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    // An ad that never loads has no creative: its texts are empty.
    public String getAdvertiserName() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getSponsoredTranslation() {
        // Always English here, while the SDK gives the word in the device's language.
        return "Sponsored";
    }
}
