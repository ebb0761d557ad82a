/*
 * Main screen, holding the tabbed home UI, ads and deep-link handling. onCreate builds a ViewPager
 * with tabs, the toolbar and a banner. After 1.5 s it shows an interstitial whose callback removes
 * the overlay covering the screen. onResume and onNewIntent pass an intent to handleIntent, which
 * opens links in the home fragment or routes custom actions. Intents with nothing to route fall
 * back to a callback that shows an interstitial. Back presses and destruction also go through
 * AdHelpMain.
 */
package com.velvovia.allemail_common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.ads.control.AdHelpMain;
import com.google.android.material.tabs.TabLayout;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.activity.ui.main.SectionsPagerAdapter;
import com.velvovia.allemail_common.app.EmailApplication;
import com.utils.UtilsApp;

import java.util.concurrent.Callable;

public class MainActivity extends AppCompatActivity {
    public static String TAG = "MainActivity";


    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    EmailApplication mInstance;
    Toolbar mToolbar;
    AlertDialog exitDialog;
    SectionsPagerAdapter sectionsPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with AdHelpMain before any ad call below.
        AdHelpMain.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_main_new);
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        mInstance = EmailApplication.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Shows a preloaded banner in rootAdView; index 0 is passed as given.
        AdHelpMain.getInstance().renderPreloadedBanner(0, this, findViewById(R.id.rootAdView));

        // Posts to the main looper, so the overlay stays visible for at least 1500 ms. It is
        // hidden only when the interstitial flow calls back.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hide the overlay");
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        findViewById(R.id.overlay).setVisibility(View.GONE);
                        return null;
                    }
                }, true, "");
            }

        }, 1500);


        createExitAlert();

    }


    private void createExitAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.exit_dialog, null);
        alertDialogBuilder.setView(dialogView);
        exitDialog = alertDialogBuilder.create();
        exitDialog.hide();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.homescreen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both items still fall through to the superclass, whose return value is passed on.
        if (itemId == R.id.menu_share) {
            UtilsApp.shareApp(getApplicationContext());
        } else if (itemId == R.id.menu_remove_ads) {
            gotoprolisting();
        }
        return super.onOptionsItemSelected(item);
    }


    private void gotoprolisting() {
        UtilsApp.openPlayStoreListing(this, "com.example.promail");
    }


    /**
     * Routes one intent, and calls cb when there is nothing to route. A missing action, or an
     * intent already marked "consumed", goes straight to cb. For example, a launcher start carries
     * ACTION_MAIN, which hits the default branch and runs cb; the activity's intent is then
     * marked, so every later resume takes the consumed path.
     */
    void handleIntent(Intent intent, Callable<Void> cb) {
        Log.i(TAG, "handle intent");
        try {
            String appLinkAction = intent.getAction();
            Boolean consumedDeepLink = intent.hasExtra("consumed");
            Log.i(TAG, "action = " + appLinkAction);
            if (appLinkAction == null || consumedDeepLink) {
                cb.call();
            } else {
                Log.w(TAG, "intent - " + appLinkAction);
                // Custom actions read their target from extras. If the extras bundle is missing,
                // the lookup throws and the catch below swallows it.
                switch (appLinkAction) {
                    case Intent.ACTION_VIEW:
                        Uri appLinkData = intent.getData();
                        if (appLinkData != null) {
                            String url = appLinkData.toString();
                            Log.w(TAG, "path = " + url);
                            // An ACTION_VIEW with no data does nothing but still marks the intent
                            // as consumed.
                            sectionsPagerAdapter.homeFragment.openURLWithAd("", "", url);
                        }
                        break;

                    case "open-url":
                        sectionsPagerAdapter.homeFragment.openURL(intent.getExtras().getString("url"));
                        break;

                    case "rate-us":
                        break;
                    case "update-app":
                        UtilsApp.openPlayStoreListing(getApplicationContext(), getPackageName());
                        break;

                    case "intent":
                        // Re-dispatches the "intent" extra, parsed as a Uri, as a VIEW intent in a
                        // new task.
                        Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getExtras().getString("intent")));
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                        break;
                    default:
                        cb.call();
                        break;
                }
                // Marks the activity's own intent, not the parameter, so the next onResume pass
                // sees "consumed".
                getIntent().putExtra("consumed", true);
            }
        }catch (Exception ignored){}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        // Handles the new intent before calling super.
        handleIntent(intent, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, true, "on new intent");
                return null;
            }
        });
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Runs on every resume, so an intent with nothing to route shows an interstitial again
        // each time.
        handleIntent(getIntent(), new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                }, true, "on resume");
                return null;
            }
        });
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Back presses never reach super; the exit dialog from AdHelpMain handles leaving.
        AdHelpMain.getInstance().showExitDialog(this, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, with false as the flag, unlike the true used elsewhere.
        AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return null;
            }
        }, false, "on destroy");
    }
}
