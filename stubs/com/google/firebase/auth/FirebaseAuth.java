/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a local user signed in on
 * this device. Only the members this app calls.
 */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the local user of this e-mail; the same e-mail always gets the same uid.
     */
    public FirebaseUser signInLocally(String email) {
        String uid = UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')), email) {
        };
        return currentUser;
    }
}
