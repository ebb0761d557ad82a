/*
 * Robolectric tests of the referral flow. The invite button on StartReferralActivity leads through
 * SignInActivity. A completed sign-in shares an invite link as plain text outside the app, and a
 * cancelled one shares nothing. onActivityResult toasts by result code. The referral database
 * reads the users referred by a given user.
 */
package com.garsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ads.control.R;
import com.firebase.ui.auth.SignInActivity;
import com.velvovia.allemail_common.AppRun;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /**
     * Clicks invite, types the email into the sign-in screen's first field, presses its second
     * child, and expects to be back on the referral screen; the sign-in content is a LinearLayout
     * laid out as field then button.
     */
    static AppRun signIn(String email) throws Exception {
        AppRun run = new AppRun();
        Activity referral = run.start(new Intent(run.app, StartReferralActivity.class));
        referral.findViewById(R.id.invite_button).performClick();
        Activity signIn = run.run(200);
        assertTrue(signIn instanceof SignInActivity);
        LinearLayout fields = (LinearLayout) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(email);
        fields.getChildAt(1).performClick();
        assertTrue(run.run(500) instanceof StartReferralActivity);
        return run;
    }

    @Test
    public void signedInUserSharesAShortInviteLink() throws Exception {
        AppRun run = signIn("ana@example.com");
        // lastOutside unwraps a chooser, so the share intent itself is checked.
        Intent share = run.lastOutside();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String prefix = run.app.getString(R.string.ref_domain_uri_prefix);
        // The text must end in " - ", the link prefix with its dots escaped for the regex, a slash
        // and a lowercase alphanumeric code; a prefix "a.b" becomes the pattern "a\.b".
        assertTrue(text, text.matches(".* - " + prefix.replace(".", "\\.") + "/[0-9a-z]+"));
    }

    @Test
    public void cancelledSignInSharesNothing() throws Exception {
        // An empty email still returns to the referral screen, but nothing goes outside the app.
        assertNull(signIn("").lastOutside());
    }

    @Test
    public void inviteResultToasts() {
        StartReferralActivity referral = Robolectric.buildActivity(StartReferralActivity.class).setup().get();
        // RESULT_OK toasts "Success!", while a cancel toasts the send-failed text.
        referral.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        referral.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals(referral.getString(R.string.send_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referredUsersAreReadAndTheCheckScreenOpens() throws Exception {
        new AppRun();
        Map<String, Object> user = new HashMap<>();
        user.put("uid", "u2");
        user.put("displayName", "Bo");
        user.put("referred_by", "u1");
        // A user referred by "u1" is written first, so the query has a match to read.
        ReferralDatabase.getInstance().child("users").child("u2").setValue(user);
        new ReferralDatabase().getAllUsersReferred("u1");
        // Idling delivers the database listener's callbacks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The check screen only has to build without failing.
        assertTrue(Robolectric.buildActivity(ReferralCheckActivity.class).setup().get().getWindow() != null);
    }
}
