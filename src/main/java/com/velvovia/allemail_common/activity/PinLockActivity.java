/*
 * Gate screen that asks for a four-digit PIN before MainActivity opens. onCreate chooses a prompt
 * depending on whether a PIN is already stored in default shared preferences. When four digits are
 * entered, the listener either saves them as the new PIN or compares them with the stored one. On
 * success both paths start MainActivity and finish this screen, so Back does not return to it.
 * Leaving without ever setting a PIN clears the password-enabled setting.
 */
package com.velvovia.allemail_common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.velvovia.allemail_common.R;

import es.dmoral.toasty.Toasty;

public class PinLockActivity extends AppCompatActivity {
    public final static String TAG = "PinLockActivity";


    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Preference key under which the PIN is stored as a plain string.
     */
    public static String PIN_KEY = "LOGIN_PIN";
    PinLockView mPinLockView;
    IndicatorDots mIndicatorDots;
    TextView mUserMsg;
    /**
     * setPinLength uses this value, so onComplete fires after exactly four digits.
     */
    int PIN_LENGTH = 4;



    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // Having no stored PIN means this entry is the first one, and it becomes the PIN
            // without confirmation.
            if (!preferences.contains(PIN_KEY)) {
                setPin(pin);
            } else {
                String savedPin = preferences.getString(PIN_KEY, "xxxx");
                // Exact string match. On a mismatch the view is reset so another attempt can
                // start, and attempts are not limited.
                if (pin.equals(savedPin)) {
                    mUserMsg.setText(R.string.right_password_msg);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }

                else {
                    mUserMsg.setText(R.string.wrong_password_msg);
                    mUserMsg.setTextColor(getResources().getColor(R.color.colorRedPrimary));
                    mPinLockView.resetPinLockView();
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
            // Every digit typed clears the previous success or error message and restores the
            // default colour.
            mUserMsg.setText("");
            mUserMsg.setTextColor(getResources().getColor(R.color.colorDarkGrey));

        }
    };


    /**
     * apply writes asynchronously, then MainActivity starts and this screen finishes, so the new
     * PIN is remembered before the next launch.
     */
    public void setPin(String pin){
        editor.putString(PIN_KEY, pin);
        editor.apply();
        Toasty.success(PinLockActivity.this, "Pin created successfully!").show();
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();


        // requestWindowFeature must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_pinlock);


        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        mUserMsg = findViewById(R.id.msg);

        // The stored key decides which prompt is shown, the same check that onComplete repeats.
        if (!preferences.contains(PIN_KEY)) {
            mUserMsg.setText(R.string.set_password_msg);
        } else {
            mUserMsg.setText(R.string.enter_password_msg);
        }
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        mPinLockView.setPinLength(PIN_LENGTH);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.colorDarkGrey));
        mIndicatorDots.setIndicatorType(0);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // If no PIN was ever stored, the preference named by the password_enabled string is
        // removed, so the lock does not stay enabled without a PIN.
        if (!preferences.contains(PIN_KEY)) {
            editor.remove(getResources().getString(R.string.password_enabled));
            editor.apply();
        }
        super.onDestroy();
    }
}
