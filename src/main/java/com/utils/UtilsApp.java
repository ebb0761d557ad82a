/*
 * Static helpers that start outside activities (sharing, the store listing, the privacy policy)
 * and check connectivity. Every intent they start carries NEW_TASK, and the listing falls back
 * from the market: scheme to the web page.
 */
package com.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ads.control.R;

/**
 * Intents and checks the app shares. Callers pass an application context at times, so every
 * intent started here is a new task.
 */
public class UtilsApp {

    static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, STORE_WEB_URL + context.getPackageName());
        // The chooser is the intent actually started, so it is the one that gets NEW_TASK.
        Intent chooser = Intent.createChooser(share, "Share via");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the listing in the store app, or on the store's web page where no store app is there.
     */
    public static void openPlayStoreListing(Context context, String packageName) {
        try {
            // The market: link throws ActivityNotFoundException when no store app handles it, and
            // the catch then opens the https page. If that also finds no activity, the exception
            // reaches the caller.
            openURL(context, "market://details?id=" + packageName, true);
        } catch (ActivityNotFoundException e) {
            openURL(context, STORE_WEB_URL + packageName, true);
        }
    }

    public static void openPrivacyPolicy(Context context) {
        openURL(context, context.getString(R.string.privacy_policy_url), true);
    }

    public static void openURL(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline; otherwise the network must
        // also report connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
