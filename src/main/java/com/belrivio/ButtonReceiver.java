/*
 * When the cancel action on the fixed notification is pressed, this receiver turns the
 * fixed-notification preference off, shows an info toast and removes the notification that carries
 * the id sent in the intent.
 */
package com.belrivio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.ads.control.R;

import es.dmoral.toasty.Toasty;

public class ButtonReceiver extends BroadcastReceiver {

    public static String TAG = "com.belrivio.ButtonReceiver";
    private SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "cancel button clicked");

        // The default preferences and the toggle key are what the settings switch and the next
        // start read for the fixed-notification setting.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putBoolean(context.getResources().getString(R.string.fixedNotificationToggle), false);
        editor.apply();

        // The id comes from the "notificationId" extra, so the intent that starts this receiver
        // must put that id there. Without the extra it falls back to 0, and 0 is cancelled
        // instead.
        int notification_id = intent.getIntExtra("notificationId", 0);
        Toasty.info(context, context.getResources().getString(R.string.disabled_fixed_notification), Toast.LENGTH_SHORT).show();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The preference is saved first, so the toggle is already off even if this cancel finds
        // nothing to remove.
        notificationManager.cancel(notification_id);

    }
}
