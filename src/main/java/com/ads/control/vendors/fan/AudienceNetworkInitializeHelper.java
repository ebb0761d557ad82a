/*
 * Starts the Audience Network SDK through one static call, and does nothing once the SDK reports
 * itself initialized.
 */
package com.ads.control.vendors.fan;

import android.content.Context;

import com.ads.control.AdHelpMain;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once per process; in debug the SDK serves test ads.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context, boolean debug) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            // Test mode is set only on the first start, so a later call with a different debug
            // flag changes nothing.
            AdSettings.setTestMode(debug);
            AudienceNetworkAds.initialize(context);
            AdHelpMain.Log(FANAdHelp.TAG, "Audience Network initialized");
        }
    }
}
