/*
 * Builds the settings screen from the root_preferences XML and attaches behaviour to its entries
 * in onCreate. Three entries open external pages through UtilsApp on click. Three switches react
 * to changes: password protection either confirms biometrics or opens PIN setup, and clears the
 * stored PIN when turned off; location requests coarse location permission; the fixed notification
 * is created or removed. Every change listener returns true, so each new value is saved even when
 * the follow-up action does nothing.
 */
package com.velvovia.allemail_common.activity.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.activity.PinLockActivity;
import com.velvovia.allemail_common.app.EmailApplication;
import com.belrivio.NotificationHelp;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Each call returns a new fragment rather than a shared one.
     */
    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the user clicks on privacy policy, open it in browser
        findPreference(getString(R.string.privacy_policy)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UtilsApp.openPrivacyPolicy(getContext());
                // Returning false lets the preference's own click handling, such as any intent set
                // in the XML, run as well.
                return false;
            }
        });

        // When the user clicks on About us, open it in browser
        findPreference(getString(R.string.setting_about_us)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UtilsApp.openURL(getContext(), "https://www.devstudio.example", true);
                return false;
            }
        });

        // When the user clicks on Pro version
        findPreference(getString(R.string.pro_version)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UtilsApp.openPlayStoreListing(getContext(), "com.example.promail");
                return false;
            }
        });

        // When the user enables password protection
        findPreference(getString(R.string.password_enabled)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // For a switch-type preference the new value arrives as a Boolean, and the if
                // below unboxes it.
                Boolean val = (Boolean) newValue;
                if(val) {

                    // Here we check if the device can work with goldfinger/pin lock
                    if (EmailApplication.goldfinger != null && EmailApplication.goldfinger.canAuthenticate()) {
                        Toasty.success(getActivity(), "Protection enabled!").show();
                        // don't change anything here, the preference is saved to shared preferences automatically
                    } else {
                        // open pin lock activity for first time configuration
                        Intent intent = new Intent(getActivity(), PinLockActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Toasty.info(getActivity(), "Password protection Disabled").show();

                    // remove the pin setup from shared preferences
                    Context context = getActivity().getApplicationContext();
                    // Removing PinLockActivity.PIN_KEY means a later enable without biometrics
                    // starts with no stored PIN.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.remove(PinLockActivity.PIN_KEY);
                    editor.apply();

                }

                // Returning true lets the library persist the new value; false would keep the old
                // one.
                return true;
            }
        });

        findPreference(getString(R.string.location_enabled)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean val = (Boolean) newValue;

                // Permission is only requested when not yet granted, and the switch stays on even
                // if the user later denies the request.
                if (val) {
                    // The request uses code 101, and its result goes to the hosting activity.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
                    }
                } else {
                    Toasty.info(getContext(), "Location Disabled").show();
                }

                return true;
            }
        });

        findPreference(getString(R.string.fixed_notification_enabled)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                Boolean val = (Boolean) newValue;
                if(val) {

                    // Turning the switch on asks the application object to post the persistent
                    // notification, and turning it off removes it through NotificationHelp.
                    EmailApplication.getInstance().createFixedNotification();

                } else {

                    NotificationHelp.getInstance().removeDefaultNotification();

                }

                return true;
            }
        });

    }
}
