/*
 * Lets a user send an invitation link after signing in. Tapping the invite button starts the
 * FirebaseUI sign-in flow with the REQUEST_SIGN_IN code. onActivityResult then calls
 * processInvitePostLogin when sign-in succeeds. That method builds a referral URL from the
 * signed-in user's uid and display name and turns it into a short dynamic link. It then opens a
 * share chooser carrying the link.
 */
package com.garsalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.List;

public class StartReferralActivity extends AppCompatActivity
        implements View.OnClickListener {

    private static final String TAG = "StartReferralActivity";

    /**
     * Request codes tell results apart in onActivityResult, so the two values must differ.
     */
    private static final int REQUEST_INVITE = 0;
    private static final int REQUEST_SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        Log.d(TAG, "onCreate");

        findViewById(R.id.invite_button).setOnClickListener(this);

    }

    /**
     * Routes results by request code: REQUEST_INVITE gets toast feedback, REQUEST_SIGN_IN may
     * continue to link creation, and any other code is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);

        if(requestCode == REQUEST_INVITE) {
            // Any result other than RESULT_OK, including cancel, shows the send_failed toast after
            // logging the specific code.
            if(resultCode == RESULT_OK) {
                Toasty.info(this, "Success!").show();
            }else {
                if (resultCode == RESULT_CANCELED) {
                    Log.e(TAG, "result cancelled");
                } else if (resultCode == RESULT_FIRST_USER) {
                    Log.e(TAG, "result first user");
                }
                Toast.makeText(this, R.string.send_failed, Toast.LENGTH_LONG).show();
            }
        }else {
            if(requestCode == REQUEST_SIGN_IN) {
                Log.d(TAG, "request sign in");
                Log.d(TAG, "resultCode = " + resultCode);
                IdpResponse response = IdpResponse.fromResultIntent(data);
                // Only a successful sign-in continues. A cancelled sign-in, for example pressing
                // back, just logs "login failed".
                if(resultCode == RESULT_OK) {
                    processInvitePostLogin();
                }else {
                    Log.e(TAG, "login failed");
                }
            }else {
                Log.e(TAG, "unknown result code");
            }
        }
    }

    /**
     * Requires a signed-in user: if getCurrentUser returns null, getUid throws a
     * NullPointerException.
     */
    void processInvitePostLogin() {
        Log.d(TAG, "process invite");
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        String uid = user.getUid();
        String referrerName = user.getDisplayName();

        // Values are encoded for the query; a missing display name gives an empty name.
        String invitationLink = getResources().getString(R.string.final_ref_link) + "id=" + getPackageName() + "&invitedby=" + Uri.encode(uid) + "&name=" + Uri.encode(referrerName == null ? "" : referrerName);

        // Builds a short link under the configured domain prefix, with fixed Android parameters
        // and minimum version 125. The success and failure listeners are attached to the returned
        // task and run when link creation finishes. For example, with uid "abc" and name "Ann
        // Lee", the wrapped URL ends with "&invitedby=abc&name=Ann%20Lee". The final_ref_link
        // resource is joined directly to "id=", so it must already end with the query separator.
        Task<ShortDynamicLink> refLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(invitationLink))
                .setDomainUriPrefix(getResources().getString(R.string.ref_domain_uri_prefix))
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.android").setMinimumVersion(125).build())
                .buildShortDynamicLink()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "failed with msg = " + e.getMessage());
                        // When link creation fails, only an error toast appears and no share sheet
                        // opens.
                        Toasty.error(StartReferralActivity.this, "Error creating message").show();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        // Short link created
                        Uri shortLink = shortDynamicLink.getShortLink();

                        // referrerName is captured by this inner class, so it must stay
                        // effectively final.
                        Log.d(TAG, "refer name = " + referrerName);

                        String result = shortLink.toString();

                        // A plain-text send intent wrapped in a chooser lets the user pick any app
                        // that accepts shared text.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try out the best document viewer on Play Store");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Like I said this is the best app on the PlayStore - use this app to view any kind of document. Use this link - " + result);
                        startActivity(Intent.createChooser(sharingIntent, "Spread the love..."));

                    }
                });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.invite_button) {
            ActionCodeSettings settings = ActionCodeSettings.newBuilder()
                    .setAndroidPackageName(getPackageName(), true, null)
                    .setHandleCodeInApp(true)
                    .setUrl("https://example.com")
                    .build();

            // The sign-in screen offers email, phone and Google providers in this order.
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.PhoneBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build()
            );

            // The result comes back to onActivityResult with REQUEST_SIGN_IN.
            startActivityForResult(
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(providers)
                            .build(), REQUEST_SIGN_IN);
        }
    }
}
