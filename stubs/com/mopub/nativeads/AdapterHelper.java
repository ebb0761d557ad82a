/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    final Context context;

    /**
     * The start and interval are ignored here, while MoPub's helper uses them to decide where ads
     * fall among the list's items.
     */
    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * The ad's view, inflated from the layout of the renderer that took the ad.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        // A reused view is returned untouched, and a new one is only the renderer's inflated
        // layout with no ad parts written into it; MoPub's helper renders the ad's title, text and
        // images into the view.
        if (convertView != null) {
            return convertView;
        }
        return LayoutInflater.from(context).inflate(nativeAd.renderer.getLayoutId(), parent, false);
    }
}
