/*
 * Stand-in for FirebaseUI Auth (a sign-in service, not rebuilt): its sign-in intent opens
 * SignInActivity, which signs in a local user from the e-mail typed in. Only the members this app
 * calls.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    private static AuthUI instance;

    public static AuthUI getInstance() {
        if (instance == null) {
            instance = new AuthUI();
        }
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class SignInIntentBuilder {
        final ArrayList<String> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            for (IdpConfig config : configs) {
                providers.add(config.providerId);
            }
            return this;
        }

        public Intent build() {
            // Every provider leads to the same e-mail form, which never reads this list, while
            // FirebaseUI offers a choice of providers.
            return new Intent(SignInActivity.ACTION_SIGN_IN).putStringArrayListExtra(SignInActivity.EXTRA_PROVIDERS, providers);
        }
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }
}
