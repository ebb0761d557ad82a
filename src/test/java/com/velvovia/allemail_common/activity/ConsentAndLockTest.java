/*
 * Drives the start-up path through consent and the app lock. Helpers seed shared preferences
 * before AppRun.launch: a "consent" string in the "gdpr_consent" file, and "password_enabled" and
 * the PIN in the default preferences. With fingerprint hardware switched off in the shadow
 * BiometricManager, the launch ends on PinLockActivity, and typePin presses its keypad by button
 * text. Otherwise a biometric prompt fragment is shown over the splash, and its error callback is
 * invoked by reflection. Each test then checks dialogs, toasts, stored keys and the next started
 * activity.
 */
package com.velvovia.allemail_common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.andrognito.pinlockview.PinLockView;
import com.velvovia.allemail_common.AppRun;
import com.velvovia.allemail_common.LaunchApp;
import com.velvovia.allemail_common.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsentAndLockTest {

    /**
     * Default preferences of the test application hold PinLockActivity.PIN_KEY and
     * "password_enabled", unlike the consent, which has a file of its own.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The consent that an earlier run of the app stored on the device. */
    static void storedConsent(String consent) {
        // commit writes synchronously, unlike apply, so the value is in place before the app is
        // launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("gdpr_consent", Context.MODE_PRIVATE)
                .edit().putString("consent", consent).commit();
    }

    /**
     * Gathers every text in the dialog's view tree into a fresh list; callers look for a title
     * among them with contains.
     */
    static List<String> title(Dialog dialog) {
        return LaunchApp.texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Presses each digit of pin in turn by scanning every row of the keypad for a Button whose
     * text equals that digit; PinLockView lays its keys out as rows of buttons, so the casts hold
     * for it. A character with no matching key is skipped without any error.
     */
    public static void typePin(Activity pinScreen, String pin) {
        PinLockView keypad = pinScreen.findViewById(R.id.pin_lock_view);
        for (char digit : pin.toCharArray()) {
            for (int row = 0; row < keypad.getChildCount(); ++row) {
                ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
                for (int k = 0; k < keys.getChildCount(); ++k) {
                    Button key = (Button) keys.getChildAt(k);
                    if (key.getText().toString().equals(String.valueOf(digit))) {
                        key.performClick();
                    }
                }
            }
        }
    }

    /**
     * Makes the shadow BiometricManager report that it cannot authenticate; pinScreen relies on
     * this to land on PinLockActivity instead of the fingerprint prompt.
     */
    public static void noFingerprintHardware() {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(false);
    }

    /** Goldfinger hands the prompt's answer on from a thread of its own: wait for it to arrive. */
    static void awaitAnswer(View retry) throws Exception {
        // At most 100 rounds of a 20 ms sleep plus idling the main looper, about two seconds in
        // all; on timeout it returns quietly and the caller's visibility assertion fails.
        for (int i = 0; i < 100 && retry.getVisibility() != View.VISIBLE; ++i) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static AppRun pinScreen() throws Exception {
        // A stored PERSONAL_CONSENT skips the consent dialog and password_enabled turns the lock
        // on; after a run of 4500 the PIN screen is expected on top.
        storedConsent("PERSONAL_CONSENT");
        prefs().edit().putBoolean("password_enabled", true).commit();
        noFingerprintHardware();
        AppRun run = AppRun.launch();
        assertTrue(run.run(4500) instanceof PinLockActivity);
        return run;
    }

    @Test
    public void consentIsAskedOnceAndTheMainScreenFollowsAboutEightSecondsLater() throws Exception {
        AppRun first = AppRun.launch();
        first.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The run spans total 7500 with the splash still on top and 9000 with the main screen,
        // bracketing the eight seconds of the test's name.
        assertTrue(first.run(7000) instanceof SplashActivity);
        assertTrue(first.run(1500) instanceof MainActivity);

        // Counting the dialogs shown so far lets the second launch prove it adds none, because the
        // accepted consent persists; its main screen then follows by 8500.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppRun second = AppRun.launch();
        second.run(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(second.run(8000) instanceof MainActivity);
    }

    @Test
    public void noValidConsentAsksToRetryOrExit() throws Exception {
        // NO_CONSENT stands as an earlier refusal and leads to the "GDPR Consent Needed" dialog
        // rather than the first-time request.
        storedConsent("NO_CONSENT");
        AppRun run = AppRun.launch();
        Activity splash = run.run(500);
        AlertDialog needed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(title(needed).contains("GDPR Consent Needed"));

        // The positive button is the retry: the "Your privacy" request follows within a run of
        // 500.
        needed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.run(500);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(title(asked).contains("Your privacy"));

        storedConsent("NO_CONSENT");
        AppRun again = AppRun.launch();
        again.run(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        again.run(100);
        assertTrue(again.stack.isEmpty());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void firstPinIsStoredAndOpensTheMainScreen() throws Exception {
        Activity pin = pinScreen().top();
        // With no PIN stored yet, the message asks for a new one to be set.
        assertEquals(pin.getString(R.string.set_password_msg), ((TextView) pin.findViewById(R.id.msg)).getText().toString());
        typePin(pin, "1234");
        assertEquals("Pin created successfully!", ShadowToast.getTextOfLatestToast());
        // The PIN is kept as the plain digit string under PIN_KEY in the default preferences.
        assertEquals("1234", prefs().getString(PinLockActivity.PIN_KEY, null));
        assertTrue(pin.isFinishing());
        // The screen finishes and starts MainActivity, which is read from the shadow's queue of
        // started intents.
        assertEquals(MainActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedPinOpensTheMainScreenAndAWrongOneIsRefusedInRed() throws Exception {
        // Seeding PIN_KEY before launch makes the screen ask for the existing PIN rather than a
        // new one.
        prefs().edit().putString(PinLockActivity.PIN_KEY, "2468").commit();
        Activity pin = pinScreen().top();
        TextView msg = pin.findViewById(R.id.msg);
        assertEquals(pin.getString(R.string.enter_password_msg), msg.getText().toString());

        typePin(pin, "1111");
        assertEquals(pin.getString(R.string.wrong_password_msg), msg.getText().toString());
        assertEquals(pin.getColor(R.color.colorRedPrimary), msg.getCurrentTextColor());
        ViewGroup dots = pin.findViewById(R.id.indicator_dots);
        // After the wrong entry no dot is selected; the stub IndicatorDots marks filled dots as
        // selected, so this shows the entry was cleared.
        for (int i = 0; i < dots.getChildCount(); ++i) {
            assertFalse(dots.getChildAt(i).isSelected());
        }
        assertFalse(pin.isFinishing());

        // The screen finishes only after the right PIN; it kept running after the wrong one.
        typePin(pin, "2468");
        assertTrue(pin.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintPromptOpensWhereItCanAndACancelOffersARetry() throws Exception {
        storedConsent("PERSONAL_CONSENT");
        prefs().edit().putBoolean("password_enabled", true).commit();
        AppRun run = AppRun.launch();
        SplashActivity splash = (SplashActivity) run.run(4500);
        // Without noFingerprintHardware the launch stays on the splash and adds the
        // androidx.biometric prompt fragment, which is found by the tag that library gives it.
        Fragment prompt = splash.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment");
        assertNotNull(prompt);
        View retry = splash.findViewById(R.id.retry_auth);
        assertEquals(View.GONE, retry.getVisibility());

        // The callback is fetched with getDeclaredMethod and made accessible, so the test can
        // raise the error as the prompt would on a cancel.
        Method error = prompt.getClass().getDeclaredMethod("onAuthenticationError", int.class, CharSequence.class);
        error.setAccessible(true);
        error.invoke(prompt, BiometricPrompt.ERROR_USER_CANCELED, "Cancelled");
        awaitAnswer(retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(run.top() instanceof SplashActivity);

        // Any other error, such as a lockout, offers the retry too.
        retry.performClick();
        // The retry hides itself and shows the prompt again, and the fragment is looked up anew
        // before the lockout error is raised.
        run.run(500);
        assertEquals(View.GONE, retry.getVisibility());
        prompt = splash.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment");
        error.invoke(prompt, BiometricPrompt.ERROR_LOCKOUT, "Too many attempts");
        awaitAnswer(retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void leavingThePinScreenWithoutAPinSwitchesProtectionOff() throws Exception {
        AppRun run = pinScreen();
        // Going back from the PIN screen with nothing entered must remove password_enabled
        // altogether, not store false, as contains checks.
        run.top().onBackPressed();
        run.run(100);
        assertFalse(prefs().contains("password_enabled"));
    }
}
