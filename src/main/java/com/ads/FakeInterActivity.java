/*
 * Shows a full-screen ad styled with AdHelpMain's app colour, title and icon, and reports it to
 * AdHelpMain like a network interstitial. onCreate records the show time and calls onInterShown.
 * The close button only finishes the activity, so the dismissal and the waiting callbacks both run
 * from onDestroy, however the screen goes away.
 */
package com.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.ads.control.R;

/**
 * The house interstitial after the last network: the app's own name and icon on its colour, with
 * a close button. While it shows, the interstitial is on screen; closing it dismisses the
 * interstitial and releases the waiting callback.
 */
public class FakeInterActivity extends AppCompatActivity {

    AdHelpMain adHelpMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_inter);
        adHelpMain = AdHelpMain.getInstance();

        // app_color is used as a colour resource id and resolved through ContextCompat; it is not
        // a colour value.
        findViewById(R.id.fake_inter_root).setBackgroundColor(ContextCompat.getColor(this, adHelpMain.app_color));
        ((TextView) findViewById(R.id.fake_inter_title)).setText(adHelpMain.app_title);
        ((ImageView) findViewById(R.id.fake_inter_icon)).setImageDrawable(adHelpMain.app_icon);
        findViewById(R.id.fake_inter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adHelpMain.interLastShown = System.currentTimeMillis();
        adHelpMain.onInterShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AdHelpMain hears of the dismissal before the waiting callbacks run, which is the same
        // order VendorAdHelp.onInterDismissed uses.
        adHelpMain.onInterDismissed();
        adHelpMain.runInterCB();
    }
}
