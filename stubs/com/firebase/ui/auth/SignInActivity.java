/*
 * Stand-in for FirebaseUI Auth (a sign-in service, not rebuilt): its sign-in intent opens
 * SignInActivity, which signs in a local user from the e-mail typed in. Only the members this app
 * calls.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Asks for an e-mail and signs in its local user: RESULT_OK with the e-mail; left empty or backed
 * out of, RESULT_CANCELED.
 */
public class SignInActivity extends Activity {
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    static final String EXTRA_PROVIDERS = "providers", EXTRA_EMAIL = "email";

    EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(email.getText().toString().trim());
            }
        });
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    void signIn(String address) {
        if (!address.isEmpty()) {
            // Any non-empty text signs in, with no password and no check of the address, while
            // FirebaseUI verifies the user with the provider.
            FirebaseAuth.getInstance().signInLocally(address);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, address));
        }
        finish();
    }
}
