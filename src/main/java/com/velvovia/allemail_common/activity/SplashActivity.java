/*
 * Runs the app's splash screen: it preloads ads, waits, checks whether password protection is on,
 * and then continues to the main screen, a biometric prompt or the PIN screen. The parent class
 * drives the start by invoking the callback given to setCallback, which runs postGDPR. postGDPR
 * binds the retry button and schedules the password check 3000 ms later. The unlocked path goes
 * through proceed, which waits another 4000 ms and hands MainActivity's launch to the ad helper's
 * interstitial. All delayed steps go through one main-thread handler that onDestroy clears.
 */
package com.velvovia.allemail_common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import co.infinum.goldfinger.Goldfinger;

import com.ads.control.AdHelpMain;
import com.evranix.GDPRAppCompatActivity;
import com.velvovia.allemail_common.R;
import com.velvovia.allemail_common.app.EmailApplication;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.Callable;

public class SplashActivity extends GDPRAppCompatActivity {

    String TAG = SplashActivity.class.getSimpleName();

    EmailApplication mInstance;

    SharedPreferences preferences;
    /**
     * Assigned only in postGDPR; showGoldFingerAuthentication dereferences it, so it must not run
     * before postGDPR, which holds because postGDPR is its only caller.
     */
    Button retryAuth;
    // Holds the delayed steps, so that a splash screen that is closed drops them.
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // postGDPR does not run from onCreate itself but whenever the parent class calls this
        // callback; the callback's return value is unused here, so it returns null.
        super.setCallback(new Callable() {
            @Override
            public Object call() throws Exception {
                postGDPR();
                return null;
            }
        });

        // Registers this activity with the ad helper before any preload, so ad calls below and in
        // proceed have a current activity.
        AdHelpMain.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_splash);
        mInstance = EmailApplication.getInstance();
        // The default shared preferences, the same store SettingsFragment edits when protection is
        // turned off.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // pre-load the banner
        AdHelpMain.getInstance().preloadBanner(0, this);
        AdHelpMain.getInstance().preloadNative(0, this);
        // The interstitial starts loading now so it has time to arrive before proceed tries to
        // show it, at least 3000 + 4000 = 7000 ms after postGDPR runs.
        AdHelpMain.getInstance().loadInter(0, TAG);
    }

    /**
     * Hides the retry button while the prompt is open. Success continues to MainActivity. Cancel,
     * failure, timeout, lockout or any other error shows the button so the user can prompt again.
     */
    private void showGoldFingerAuthentication(){
        retryAuth.setVisibility(View.GONE);
        Goldfinger.PromptParams params = new Goldfinger.PromptParams.Builder(this)
                .title("Authentication Required!")
                .negativeButtonText("Cancel")
                .subtitle("Your data is protected")
                .build();

        EmailApplication.goldfinger.authenticate(params, new Goldfinger.Callback() {
            @Override
            public void onError(Exception e) {
                // An error shows a toast and the retry button.
                Toasty.error(SplashActivity.this, e.getMessage()).show();
                retryAuth.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(Goldfinger.Result result) {

                Goldfinger.Reason reason = result.reason();

                if(reason == Goldfinger.Reason.AUTHENTICATION_SUCCESS){
                    proceed();
                } else if (reason == Goldfinger.Reason.AUTHENTICATION_FAIL || result.type() == Goldfinger.Type.ERROR) {
                    retryAuth.setVisibility(View.VISIBLE);
                } else {
                    // Other information, such as the start of the prompt, is only logged.
                    Log.d(TAG, "reason = " + reason );
                }

            }
        });
    }

    /**
     * Only after this runs does the retry button work, because the click listener that starts the
     * prompt is attached here.
     */
    void postGDPR(){

        retryAuth = findViewById(R.id.retry_auth);

        retryAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoldFingerAuthentication();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hide the overlay");

                // Check if user has enabled password protection
                boolean passwordEnabled = preferences.getBoolean(getResources().getString(R.string.password_enabled), false);
                Log.d(TAG, "password enabled = " + passwordEnabled);
                if (passwordEnabled) {
                    // When the library object is missing or the device can't authenticate, the PIN
                    // screen replaces biometrics; finish removes the splash so Back does not
                    // return to it.
                    if (EmailApplication.goldfinger != null && EmailApplication.goldfinger.canAuthenticate()) {
                        Log.d(TAG, "goldfinger can work");
                        showGoldFingerAuthentication();
                    } else {
                        startActivity(new Intent(getApplicationContext(), PinLockActivity.class));
                        finish();
                    }
                } else {
                    proceed();
                }

            }
        }, 3000);
    }

    /**
     * Waits 4000 ms, then passes the launch of MainActivity to the ad helper as a callable, so the
     * main screen starts only when that helper invokes it after the interstitial step.
     */
    private void proceed(){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                        return null;
                    }
                }, false, "splash");
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, both the 3000 ms check and
        // the 4000 ms proceed step, so neither starts an activity after the splash is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
