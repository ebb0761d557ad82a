/*
 * Logs the app's errors to Logcat under one tag, after init stores the context, main screen class
 * and debug flag.
 */
package com.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain analytics: it logs. init names the main screen class; debug adds the stack traces.
 */
public class AnalyticsHelp {
    public static String TAG = "AnalyticsHelp";

    private static AnalyticsHelp instance;
    Context context;
    Class mainClass;
    boolean DEBUG;

    public static AnalyticsHelp getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelp();
        }
        return instance;
    }

    public void init(Context context, Class mainClass, boolean debug) {
        this.context = context;
        this.mainClass = mainClass;
        this.DEBUG = debug;
        // mainClass must not be null, or getSimpleName throws.
        Log.d(TAG, "init, main screen = " + mainClass.getSimpleName());
    }

    public void logException(String where, Exception ex) {
        // In debug the exception is logged as a throwable, with its stack trace; otherwise only
        // its toString is appended.
        if (DEBUG) {
            Log.e(TAG, where, ex);
        } else {
            Log.e(TAG, where + ": " + ex);
        }
    }
}
