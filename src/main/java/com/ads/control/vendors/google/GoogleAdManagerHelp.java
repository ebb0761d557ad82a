/*
 * Runs the AdMob adapter unchanged on the admanager_* unit resources; every request and callback
 * comes from GoogleAdHelp.
 */
package com.ads.control.vendors.google;

import com.ads.control.R;

/**
 * Google Ad Manager adapter: the AdMob adapter's requests, for the Ad Manager unit ids.
 */
public class GoogleAdManagerHelp extends GoogleAdHelp {
    public static String TAG = "GoogleAdManagerHelp";

    private static GoogleAdManagerHelp instance;

    /**
     * Its own static instance, separate from GoogleAdHelp's, so the two keep separate interstitial
     * and preload state.
     */
    public static GoogleAdManagerHelp getInstance() {
        if (instance == null) {
            instance = new GoogleAdManagerHelp();
        }
        return instance;
    }

    GoogleAdManagerHelp() {
        super(R.string.admanager_inter, R.string.admanager_banner, R.string.admanager_native);
    }
}
