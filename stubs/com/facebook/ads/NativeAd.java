/*
 * Stand-in for the Audience Network SDK (the served jar loads a bundled dex at run time, which the
 * JVM cannot): every request answers "no fill" through its listener, later on the main looper;
 * nothing ever loads. Only the members this app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdBodyText() {
        return "";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        // Nothing loads, so there is no impression or click to track.
    }
}
