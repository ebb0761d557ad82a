/*
 * Stand-in for the GDPR dialog library (not served by the registry): stores the consent choice on
 * the device, asks it in a dialog and reports it to the callback. Only the members this app calls.
 */
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    static final String PREFS = "gdpr_consent", KEY_CONSENT = "consent", KEY_LOCATION = "location";
    private static GDPR instance;
    SharedPreferences preferences;

    public static GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }

    public GDPR init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return this;
    }

    public GDPRConsentState getConsentState() {
        return new GDPRConsentState(
                GDPRConsent.valueOf(preferences.getString(KEY_CONSENT, GDPRConsent.UNKNOWN.name())),
                GDPRLocation.valueOf(preferences.getString(KEY_LOCATION, GDPRLocation.UNDEFINED.name())));
    }

    public void resetConsent() {
        preferences.edit().clear().apply();
    }

    /**
     * A stored choice is reported without asking; with none, the callback is told to request it.
     * No location service is reachable here, so the location stays undefined and consent is asked.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GDPRConsentState state = getConsentState();
                if (state.getConsent() != GDPRConsent.UNKNOWN) {
                    activity.onConsentInfoUpdate(state, false);
                } else {
                    activity.onConsentNeedsToBeRequested(new GDPRPreperationData(GDPRLocation.UNDEFINED));
                }
            }
        });
    }

    /**
     * Shows a plain AlertDialog with fixed English text and one button per choice, listing the
     * networks by name only, with no links to their policies; the GDPR dialog library shows its
     * own consent dialog instead.
     */
    public <T extends AppCompatActivity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, GDPRLocation location) {
        StringBuilder message = new StringBuilder("We and our partners use your data to show ads:");
        for (GDPRNetwork network : setup.networks) {
            message.append("\n• ").append(network.name);
        }
        if (setup.privacyPolicyLink != null) {
            message.append("\n\nPrivacy policy: ").append(setup.privacyPolicyLink);
        }
        AlertDialog.Builder builder = setup.customDialogTheme != 0
                ? new AlertDialog.Builder(activity, setup.customDialogTheme) : new AlertDialog.Builder(activity);
        builder.setTitle("Your privacy")
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton("Yes, personalised ads", choice(activity, GDPRConsent.PERSONAL_CONSENT, location))
                .setNegativeButton("No, non-personalised ads", choice(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, location));
        if (setup.allowNoConsent) {
            builder.setNeutralButton("No consent", choice(activity, GDPRConsent.NO_CONSENT, location));
        }
        builder.show();
    }

    DialogInterface.OnClickListener choice(IGDPRCallback callback, GDPRConsent consent, GDPRLocation location) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putString(KEY_CONSENT, consent.name()).putString(KEY_LOCATION, location.name()).apply();
                callback.onConsentInfoUpdate(getConsentState(), true);
            }
        };
    }
}
