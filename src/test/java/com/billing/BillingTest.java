/*
 * Robolectric tests of billing: the billing-aware consent screen asking for consent and then
 * running its callback, BillingHelp deciding premium from purchase updates so that VelvoVex.link
 * hides the promo card's parent, and the path where billing is unavailable and the purchase
 * explainer ends in a not-paid toast. Each test first builds an AppRun, which clears the
 * BillingHelp and Firebase singletons, so premium state from one test does not reach the next.
 */
package com.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.ads.control.R;
import com.evranix.GDPRAppCompatActivityWithBilling;
import com.velvovia.allemail_common.AppRun;
import com.velvovia.allemail_common.LaunchApp;
import com.velvovex.VelvoVex;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /** A screen of an app that enables billing, built on the billing-aware consent screen. */
    public static class BillingScreen extends GDPRAppCompatActivityWithBilling {
        /**
         * How often the consent flow's callback ran.
         */
        int callbacks = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each call raises the counter; the first test expects it to be exactly 1 after
            // consent.
            setCallback(() -> ++callbacks);
        }
    }

    /**
     * The visible texts of the newest dialog's window, gathered with LaunchApp.texts, so the
     * assertions match what the user reads.
     */
    static List<String> dialogTexts() {
        return LaunchApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void billingConsentScreenAsksConsentThenRunsItsCallback() throws Exception {
        // Built only to reset the singletons and create the manifest's providers.
        new AppRun();
        BillingScreen screen = Robolectric.buildActivity(BillingScreen.class).setup().get();
        // Lets the consent dialog be posted before the test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogTexts().contains("Your privacy"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the looper 1.1 s past the click, which is enough here for the callback to have
        // run once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, screen.callbacks);
    }

    @Test
    public void onlyAPremiumPurchaseHidesThePromoCard() throws Exception {
        new AppRun();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The assertions read the parent's visibility, so the card is given a parent.
        FrameLayout parent = new FrameLayout(activity);
        View card = new View(activity);
        parent.addView(card);
        BillingHelp billing = BillingHelp.getInstance();
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // An OK update for some other product leaves the user not premium, so link keeps the
        // parent visible.
        billing.onPurchasesUpdated(ok, List.of(new Purchase("{\"productId\":\"other\",\"purchaseState\":0}", "")));
        VelvoVex.link(activity, card);
        assertEquals(View.VISIBLE, parent.getVisibility());

        // The remove_ads product in purchase state 0 makes the user premium, and link then hides
        // the parent.
        billing.onPurchasesUpdated(ok, List.of(new Purchase("{\"productId\":\"remove_ads\",\"purchaseState\":0}", "")));
        assertTrue(billing.isPremium());
        VelvoVex.link(activity, card);
        assertEquals(View.GONE, parent.getVisibility());
        // A card that the screen does not hold is only logged.
        VelvoVex.link(activity, null);
    }

    @Test
    public void billingAnswersUnavailableAndAPurchaseEndsUnpaid() throws Exception {
        new AppRun();
        Activity activity = Robolectric.buildActivity(BillingScreen.class).setup().get();
        BillingHelp billing = BillingHelp.getInstance();
        // In this environment the client is not ready after init, and isPremium stays false.
        billing.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(billing.billingClient.isReady());
        assertFalse(billing.isPremium());

        // The explainer dialog shows the premium text; its positive button tries the purchase,
        // which ends in the not-paid toast.
        billing.openFeatureExplainer(activity);
        assertTrue(dialogTexts().contains(activity.getString(R.string.premium_explainer)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.premium_not_paid), ShadowToast.getTextOfLatestToast());
        assertFalse(billing.isPremium());
    }
}
