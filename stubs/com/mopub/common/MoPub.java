/*
 * Stand-in for the MoPub SDK and its adapters (ad service; its POMs do not resolve here): the SDK
 * start reports finished, every request answers "no fill" through its listener, later on the main
 * looper; nothing ever loads. Only the members this app calls.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    /**
     * Empty in this stub; the MoPub SDK passes the resume on to the adapters of its mediated
     * networks.
     */
    public static void onResume(Activity activity) {
    }
}
