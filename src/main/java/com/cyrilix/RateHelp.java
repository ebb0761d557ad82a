/*
 * Shows the rate dialog only when a connection is available and the "Show_rate" preference is not
 * yet true. The boolean overload reports whether the dialog appeared. The callback overload hands
 * the callback to the dialog and runs it directly on every path where no dialog is shown.
 */
package com.cyrilix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

public class RateHelp {

    static String TAG = "RateHelp";
    /**
     * Returns true only when the dialog is shown. An exception is logged and returns false.
     */
    public static boolean Show(Context context) {
        try {
            if (UtilsApp.isConnectionAvailable(context)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                // The flag defaults to false, so the dialog appears until something stores true
                // under "Show_rate".
                if(!pref.getBoolean("Show_rate", false)) {
                    RateApp rate = new RateApp(context, context.getString(R.string.email_feedback), context.getString(R.string.Title_email));
                    Window window = rate.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // The animation style is set on the window's own attributes object before show
                    // is called.
                    wlp.windowAnimations = R.style.DialogTheme;
                    rate.show();
                    return true;
                } else {
                    return false;
                }
            } else {
                Log.d(TAG, "connection not available");
                // Only this overload warns the user about the missing connection. The callback
                // overload goes straight to the callback.
                Toasty.warning(context, "Connection not available").show();
                return false;
            }
        } catch (Exception e) {
            Log.d(TAG, "exception, msg = " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    public static void Show(Context context, OnResult actionAfter) {
        try {
            if (UtilsApp.isConnectionAvailable(context)) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                if(!pref.getBoolean("Show_rate", false)) {
                    // When the dialog is shown, this method does not call actionAfter itself. It
                    // only passes it to RateApp.
                    RateApp rate = new RateApp(context, context.getString(R.string.email_feedback), context.getString(R.string.Title_email), actionAfter);
                    Window window = rate.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.windowAnimations = R.style.DialogTheme;
                    rate.show();

                } else {
                    // Runs when the rate dialog is suppressed, so the caller's next step still
                    // happens.
                    if(actionAfter != null)
                        actionAfter.callActionAfter();
                }
            } else {
                if(actionAfter != null)
                    actionAfter.callActionAfter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Even after a failure the callback runs, so the caller's flow still continues.
            if(actionAfter != null)
                actionAfter.callActionAfter();
        }
    }

    public interface OnResult {
        public void callActionAfter();
    }
}
