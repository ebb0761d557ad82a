/*
 * Robolectric tests of the rating dialog opened by RateHelp and of MsgHandler's message box. A
 * high rating opens the store page and is remembered, so the dialog is not offered again. A low
 * rating writes a feedback mail and then calls the given callback once. With no connection there
 * is a toast and no dialog. The message box shows its text, colour and action, then hides itself.
 */
package com.cyrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.MsgHandler;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAndMessageTest {

    /**
     * A fresh activity for each test, because JUnit builds a new instance of the class for every
     * test method.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Checks that the newest dialog is a showing RateApp, sets the stars, submits, checks that the
     * dialog closed, and returns the next intent the activity started.
     */
    static Intent rate(Activity activity, int stars) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateApp && dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(stars);
        dialog.findViewById(R.id.rate_submit).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void goodRatingOpensTheStoreAndTheDialogIsNotOfferedAgain() {
        assertTrue(RateHelp.Show(activity));
        Intent store = rate(activity, 5);
        // Five stars lead to the market details page of this package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        // Show_rate is stored as true, and the next Show returns false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("Show_rate", false));
        assertFalse(RateHelp.Show(activity));
    }

    @Test
    public void poorRatingMailsTheFeedbackAddressThenCallsTheResultOnce() {
        AtomicInteger done = new AtomicInteger();
        RateHelp.Show(activity, done::incrementAndGet);
        Intent mail = rate(activity, 2);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:" + activity.getString(R.string.email_feedback)), mail.getData());
        assertEquals(activity.getString(R.string.Title_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Idling lets any posted result callback run before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, done.get());
    }

    @Test
    public void offlineShowsNoDialog() {
        // A null active network makes the device read as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(RateHelp.Show(activity));
        assertEquals("Connection not available", ShadowToast.getTextOfLatestToast());
        AtomicInteger done = new AtomicInteger();
        // Offline, the callback version calls back at once and no dialog is ever built.
        RateHelp.Show(activity, done::incrementAndGet);
        assertEquals(1, done.get());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void messageBoxShowsItsTextAndActionThenHidesAfterThreeSeconds() {
        // The box carries the three ids that MsgHandler finds views by, and it starts hidden.
        RelativeLayout box = new RelativeLayout(activity);
        box.setId(R.id.msg);
        box.setVisibility(View.GONE);
        TextView title = new TextView(activity);
        title.setId(R.id.msg_title);
        Button action = new Button(activity);
        action.setId(R.id.msg_action);
        box.addView(title);
        box.addView(action);
        activity.setContentView(box);

        AtomicInteger undone = new AtomicInteger();
        MsgHandler.showMessage("Saved", MsgHandler.TYPE_SUCCESS, activity, "Undo", () -> undone.incrementAndGet(), true);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("Saved", title.getText().toString());
        assertEquals("Undo", action.getText().toString());
        // TYPE_SUCCESS gives the green background.
        assertEquals(activity.getColor(R.color.green), ((ColorDrawable) box.getBackground()).getColor());
        action.performClick();
        assertEquals(1, undone.get());

        // 3.1 s of looper time passes the three-second hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, box.getVisibility());
    }
}
