/*
 * Activity base that combines optional billing with the same GDPR consent gate as the plain
 * variant. onCreate sets up billing first, but only when BillingHelp reports billing is enabled
 * for the app, and then starts the consent check. The GDPR library calls back either to show its
 * dialog or to report the consent outcome. A valid outcome runs the callable from setCallback
 * after one second; otherwise the user may reset consent and rerun the check, or close the
 * activity.
 */
package com.evranix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.billing.BillingEnabledActivity;
import com.billing.BillingHelp;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivityWithBilling extends BillingEnabledActivity implements GDPR.IGDPRCallback {

    public static String TAG = "GDPRAppCompatActivityWithBilling";
    GDPRSetup gdprSetup;
    /**
     * Must be set through setCallback before consent is reported, because the posted runnable
     * invokes it as is.
     */
    Callable cb = null;

    /**
     * Reassigns gdprSetup each time, so a retry works on a new setup object, which
     * onConsentNeedsToBeRequested then passes to the dialog.
     */
    private void setupGDPR() {
        Log.d(TAG, "setupGDPR");
        gdprSetup = new GDPRSetup(GDPRDefinitions.ADMOB,
                GDPRDefinitions.FAN,
                GDPRDefinitions.MOPUB,
                GDPRDefinitions.FLURRY_ANALYTICS,
                GDPRDefinitions.FIREBASE_ANALYTICS,
                GDPRDefinitions.FIREBASE_CRASH,
                GDPRDefinitions.FIREBASE_CLOUD_MESSAGING)
                .withPrivacyPolicy(getResources().getString(R.string.privacy_policy_url))
                .withAllowNoConsent(false)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withCustomDialogTheme(R.style.DialogThemeGDPR)
                .withShortQuestion(true)
                .withLoadAdMobNetworks("pub-0000000000000000")
                .withNoToolbarTheme(false);
        // The request-location check is skipped while AdHelpMain.DEBUG is true.
        if (!AdHelpMain.DEBUG)
            gdprSetup.withCheckRequestLocation(GDPRLocationCheck.DEFAULT);

        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Billing is initialised before consent is requested, and only for apps where it is
        // enabled.
        if (BillingHelp.isBillingEnabledForApp(getApplicationContext()))
            setupBilling();
        setupGDPR();
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        Log.d(TAG, "onConsentNeedsToBeRequested, loc = " + data.getLocation().name());
        // The dialog is shown for the location the library's check produced.
        GDPR.getInstance().showDialog(this, gdprSetup, data.getLocation());
    }


    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean userPrefersAdFree) {
        Log.d(TAG, "onConsentInfoUpdate, isNewState = " +userPrefersAdFree);
        Log.d(TAG, "onConsentInfoUpdate, consentState = " + consentState.getConsent().name());
        // The consent is read back through GDPRHelp. The automatic personal, personal and
        // non-personal-only states count as valid; unknown does not.
        if (GDPRHelp.hasGivenValidConsent()) {
            // Delays cb by 1000 ms on the current thread's looper. An exception thrown by cb is
            // printed and otherwise ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        cb.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } else {
            new AlertDialog.Builder(GDPRAppCompatActivityWithBilling.this)
                    .setTitle("GDPR Consent Needed")
                    .setMessage("GDPR Consent is needed for this app to function properly. Retry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting before setupGDPR makes the new check treat consent as not
                            // yet given, so the dialog appears again.
                            GDPR.getInstance().resetConsent();
                            setupGDPR();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Hands this activity to the BillingHelp singleton.
     */
    void setupBilling() {
        BillingHelp.getInstance().init(this);
    }
}
