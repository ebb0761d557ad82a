/*
 * Wraps the GDPR library's stored consent state in yes/no checks used elsewhere in the app. init
 * must run first: it initialises the library with a context and stores that context and a debug
 * flag in static fields, which isLegitimateInterest uses for its debug toast. Both static checks
 * compare the current consent by enum name against a fixed list and fall back to a fixed answer
 * when the lookup throws.
 */
package com.evranix;

import android.content.Context;
import android.util.Log;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class GDPRHelp {
    public static String TAG = "GDPRHelp";

    private static GDPRHelp instance;
    static Context context;
    static boolean DEBUG;

    /**
     * Lazily created and not synchronised, so the first call is expected on one thread.
     */
    public static GDPRHelp getInstance() {
        if (instance == null)
            instance = new GDPRHelp();
        return instance;
    }

    public boolean hasNotGivenConsent() {
        GDPRConsent currentConsentPersonal = GDPR.getInstance().getConsentState().getConsent();
        return currentConsentPersonal.equals(GDPRConsent.UNKNOWN);
    }

    /**
     * An instance method that writes the static context and DEBUG fields, so every later static
     * check sees the last values passed here.
     */
    public void init(Context context,boolean debug) {
        Log.d(TAG, "init");
        GDPR.getInstance().init(context);
        this.context = context;
        this.DEBUG = debug;
    }

    /**
     * Allows personal, automatic personal and also unknown consent. For example, UNKNOWN returns
     * true here but false from hasGivenValidConsent, while NON_PERSONAL_CONSENT_ONLY returns false
     * here. Any exception returns true.
     */
    public static boolean isLegitimateInterest() {
        try {
            List<String> legitimateInterestAllowed = new ArrayList<>();
            legitimateInterestAllowed.add(GDPRConsent.AUTOMATIC_PERSONAL_CONSENT.name());
            legitimateInterestAllowed.add(GDPRConsent.PERSONAL_CONSENT.name());
            legitimateInterestAllowed.add(GDPRConsent.UNKNOWN.name());
            String currentConsentStatus = GDPR.getInstance().getConsentState().getConsent().name();
            Log.d(TAG, "currentConsentStatus = " + currentConsentStatus);
            boolean interestAllowed = legitimateInterestAllowed.contains(currentConsentStatus);
            // Toasty needs the context from init; with DEBUG set, the result is also shown on
            // screen.
            if(DEBUG)
                Toasty.info(context, "legitimateInterestAllowed = "+interestAllowed).show();
            Log.d(TAG, "isLegitimateInterest = " + interestAllowed);
            return interestAllowed;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns true only for the three listed states, so UNKNOWN fails. If reading the state
     * throws, it returns false.
     */
    public static boolean hasGivenValidConsent() {
        try {
            List<String> validConsents = new ArrayList<>();
            validConsents.add(GDPRConsent.AUTOMATIC_PERSONAL_CONSENT.name());
            validConsents.add(GDPRConsent.PERSONAL_CONSENT.name());
            validConsents.add(GDPRConsent.NON_PERSONAL_CONSENT_ONLY.name());
            String currentConsentStatus = GDPR.getInstance().getConsentState().getConsent().name();
            boolean validConsent = validConsents.contains(currentConsentStatus);
            Log.d(TAG, "hasGivenValidConsent = " + validConsent);
            return validConsent;
        } catch (Exception e) {
            return false;
        }
    }
}
