/*
 * Tracks whether the user owns the premium product through Google Play Billing. init builds one
 * BillingClient with this object as its purchases listener and connects it. Once connected, it
 * sets premium from the purchases the store already holds, and onPurchasesUpdated later sets it
 * true when a purchase of SKU_PREMIUM arrives. openFeatureExplainer leads to purchasePremium,
 * which needs init's connection to be ready. premium lives only in memory, so it is false after
 * each start until the query answers.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ads.control.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Premium state over Google Play Billing: premium is the purchased SKU_PREMIUM. Only an app whose
 * billing_enabled resource is true connects billing; premium stays false until the store reports
 * that purchase.
 */
public class BillingHelp implements PurchasesUpdatedListener {
    public static String TAG = "BillingHelp";
    /**
     * The product id that is queried in the store and matched in purchases.
     */
    public static final String SKU_PREMIUM = "remove_ads";

    private static BillingHelp instance;
    BillingClient billingClient;
    boolean premium = false;

    public static BillingHelp getInstance() {
        if (instance == null) {
            instance = new BillingHelp();
        }
        return instance;
    }

    public static boolean isBillingEnabledForApp(Context context) {
        // A boolean resource, so each app build decides this.
        return context.getResources().getBoolean(R.bool.billing_enabled);
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Connects billing and reads the purchases the store holds for this user.
     */
    public void init(Activity activity) {
        // The application context keeps the client from holding the activity.
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "billing setup finished, code = " + billingResult.getResponseCode());
                // With any other setup code, premium stays as it was; a disconnect is only logged
                // and no reconnect is made.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                            // The query's result code is not checked, and an empty list sets
                            // premium to false.
                            premium = hasPremium(purchases);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    boolean hasPremium(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Only a completed purchase counts, so PENDING ones are skipped. For example, a
            // PURCHASED purchase of another product alone returns false.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(SKU_PREMIUM)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Explains what premium removes, and offers to buy it.
     */
    public void openFeatureExplainer(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title)
                .setMessage(R.string.premium_explainer)
                .setPositiveButton(R.string.premium_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        purchasePremium(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void purchasePremium(Activity activity) {
        // If init was not called or the connection is not ready yet, the user sees the not-paid
        // toast and no flow starts.
        if (billingClient == null || !billingClient.isReady()) {
            notPaid(activity);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_PREMIUM))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetails) {
                // An unknown product or a failed query can give null or an empty list, and both
                // end in the toast.
                if (skuDetails == null || skuDetails.isEmpty()) {
                    notPaid(activity);
                    return;
                }
                // Only the first entry is used, since the query asked for a single SKU.
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // premium only ever turns true here; a cancelled or failed flow logs the code and leaves
        // it as it was.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && hasPremium(purchases)) {
            premium = true;
        } else {
            Log.d(TAG, "purchase not completed, code = " + billingResult.getResponseCode());
        }
    }

    void notPaid(Activity activity) {
        Toast.makeText(activity, R.string.premium_not_paid, Toast.LENGTH_LONG).show();
    }
}
