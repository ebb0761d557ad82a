/*
 * Covers the settings tab. settings() pages the ViewPager to its second page and returns the
 * SettingsFragment, and find looks up its preferences by string-resource keys. Clicks on link
 * preferences are followed by a short run and read back through AppRun.lastOutside. The switches
 * are checked through the PIN screen, the last requested permission, and the fixed notification
 * that the shadow NotificationManager holds under id FIXED. The last test sends the ButtonReceiver
 * broadcast and reruns EmailApplication.onCreate to see that the switch stays off.
 */
package com.velvovia.allemail_common.activity.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.viewpager.widget.ViewPager;

import com.belrivio.ButtonReceiver;
import com.velvovia.allemail_common.AppRun;
import com.velvovia.allemail_common.LaunchApp;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.activity.ConsentAndLockTest;
import com.velvovia.allemail_common.activity.MainActivity;
import com.velvovia.allemail_common.activity.PinLockActivity;
import com.velvovia.allemail_common.activity.SplashActivity;
import com.velvovia.allemail_common.app.EmailApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Id of the fixed notification, used both to look it up and as the notificationId extra of the
     * receiver's broadcast.
     */
    static final int FIXED = 1000;

    static SettingsFragment settings(AppRun run) throws Exception {
        MainActivity main = (MainActivity) run.top();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The run lets the pager attach the settings fragment before the fragment list is
        // searched; if no SettingsFragment is found, the helper fails the test.
        run.run(200);
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return (SettingsFragment) fragment;
            }
        }
        throw new AssertionError("no settings tab");
    }

    static Preference find(SettingsFragment settings, int key) {
        return settings.findPreference(settings.getString(key));
    }

    static NotificationManager notifications(AppRun run) {
        return (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static Intent clicked(AppRun run, Preference preference) throws Exception {
        preference.performClick();
        run.run(200);
        return run.lastOutside();
    }

    @Test
    public void sixEntriesAndTheLinksOpenTheirPages() throws Exception {
        AppRun run = AppRun.toMain();
        SettingsFragment settings = settings(run);
        List<String> texts = LaunchApp.texts(settings.getView(), new ArrayList<>());
        // The fragment's view shows the six preference titles in this order.
        assertEquals(List.of("Privacy policy", "About us", "Pro version", "Password protection", "Location", "Fixed notification"), texts);
        assertEquals(Uri.parse("https://www.devstudio.example/privacy-policy"), clicked(run, find(settings, R.string.privacy_policy)).getData());
        assertEquals(Uri.parse("https://www.devstudio.example"), clicked(run, find(settings, R.string.setting_about_us)).getData());
        assertEquals(Uri.parse("market://details?id=com.example.promail"), clicked(run, find(settings, R.string.pro_version)).getData());
    }

    @Test
    public void passwordSwitchOpensThePinScreenAndOffRemovesThePin() throws Exception {
        AppRun run = AppRun.toMain();
        SettingsFragment settings = settings(run);
        // Fingerprint hardware is switched off first so that the switch leads to the PIN screen;
        // typing four digits stores the PIN and returns to MainActivity.
        ConsentAndLockTest.noFingerprintHardware();
        find(settings, R.string.password_enabled).performClick();
        assertTrue(run.run(200) instanceof PinLockActivity);
        ConsentAndLockTest.typePin(run.top(), "9876");
        assertTrue(run.run(200) instanceof MainActivity);

        // A second click turns protection off: a toast confirms it and PIN_KEY is removed from the
        // default preferences.
        find(settings, R.string.password_enabled).performClick();
        assertEquals("Password protection Disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(run.app).contains(PinLockActivity.PIN_KEY));
    }

    @Test
    public void locationSwitchAsksForCoarseLocation() throws Exception {
        AppRun run = AppRun.toMain();
        find(settings(run), R.string.location_enabled).performClick();
        // The location switch requests coarse location with request code 101.
        assertEquals(101, shadowOf(run.top()).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.ACCESS_COARSE_LOCATION", shadowOf(run.top()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void fixedNotificationIsPostedAtStartAndFollowsItsSwitch() throws Exception {
        AppRun run = AppRun.toMain();
        assertNotNull(notifications(run).getNotificationChannel("HELIX_DEFAULT_CHANNEL_ID"));
        Notification fixed = shadowOf(notifications(run)).getNotification(FIXED);
        assertNotNull(fixed);
        // The first saved intent of the content PendingIntent is what a tap on the notification
        // starts, namely the splash activity.
        Intent tap = shadowOf(fixed.contentIntent).getSavedIntents()[0];
        // Android 12 and later refuse a PendingIntent without a mutability flag.
        assertTrue(shadowOf(fixed.contentIntent).isImmutable());
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        SwitchPreferenceCompat toggle = (SwitchPreferenceCompat) find(settings(run), R.string.fixed_notification_enabled);
        // Each click flips the switch: off cancels notification FIXED and on posts it again.
        toggle.performClick();
        assertNull(shadowOf(notifications(run)).getNotification(FIXED));
        toggle.performClick();
        assertNotNull(shadowOf(notifications(run)).getNotification(FIXED));
    }

    @Test
    public void receiverSwitchesTheFixedNotificationOffForTheSettingsAndTheNextStart() throws Exception {
        AppRun run = AppRun.toMain();
        // An explicit broadcast to ButtonReceiver with notificationId FIXED cancels the
        // notification and, as the freshly opened settings show, also stores the switch as off.
        run.app.sendBroadcast(new Intent(run.app, ButtonReceiver.class).putExtra("notificationId", FIXED));
        run.run(100);
        assertNull(shadowOf(notifications(run)).getNotification(FIXED));
        assertFalse(((SwitchPreferenceCompat) find(settings(AppRun.toMain()), R.string.fixed_notification_enabled)).isChecked());

        // Calling onCreate again stands for the next start; with the switch stored off, no
        // notification is posted.
        EmailApplication.getInstance().onCreate();
        assertNull(shadowOf(notifications(run)).getNotification(FIXED));
    }
}
