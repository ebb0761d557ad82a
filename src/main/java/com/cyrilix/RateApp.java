/*
 * Shows a rating dialog: submit hands the bar's stars to rate, and "later" just dismisses. rate
 * opens the store or an e-mail, stores Show_rate, then dismisses. The optional OnResult is tied to
 * dismissal, so it runs after either button and after any other way the dialog closes.
 */
package com.cyrilix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

/**
 * Asks the user to rate the app. Four stars or more open the store listing; fewer open an e-mail
 * to the feedback address, with the title as its subject. Either stores "Show_rate", so RateHelp
 * does not offer the dialog again. The OnResult, when given, is called once the dialog is done.
 */
public class RateApp extends Dialog {

    final String email, title;

    public RateApp(Context context, String email, String title) {
        this(context, email, title, null);
    }

    public RateApp(Context context, String email, String title, RateHelp.OnResult actionAfter) {
        super(context);
        this.email = email;
        this.title = title;
        // Without an OnResult no dismiss listener is set, and closing the dialog has no further
        // effect.
        if (actionAfter != null) {
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    actionAfter.callActionAfter();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        RatingBar ratingBar = findViewById(R.id.rate_bar);
        findViewById(R.id.rate_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(ratingBar.getRating());
            }
        });
        findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void rate(float stars) {
        Context context = getContext();
        // For example, 4.0 or 4.5 stars go to the store, while 3.5 stars, or 0 when submitted
        // unrated, go to e-mail.
        if (stars >= 4) {
            UtilsApp.openPlayStoreListing(context, context.getPackageName());
        } else {
            // ACTION_SENDTO with a mailto URI offers only e-mail apps; NEW_TASK lets the intent
            // start from a non-activity context.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            mail.putExtra(Intent.EXTRA_SUBJECT, title);
            mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mail);
        }
        // Only rate stores the flag, so "later" leaves it unset and the dialog can be offered
        // again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_rate", true).apply();
        dismiss();
    }
}
