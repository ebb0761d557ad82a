/*
 * Stand-in for FirebaseUI Auth (a sign-in service, not rebuilt): its sign-in intent opens
 * SignInActivity, which signs in a local user from the e-mail typed in. Only the members this app
 * calls.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    final String email;

    IdpResponse(String email) {
        this.email = email;
    }

    /**
     * The sign-in's answer, or null where the screen was left without one.
     */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_EMAIL)) {
            return null;
        }
        return new IdpResponse(data.getStringExtra(SignInActivity.EXTRA_EMAIL));
    }

    public String getEmail() {
        return email;
    }
}
