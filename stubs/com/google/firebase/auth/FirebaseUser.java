/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a local user signed in on
 * this device. Only the members this app calls.
 */
package com.google.firebase.auth;

/**
 * Abstract, as the SDK's user is: only a sign-in makes one.
 */
public abstract class FirebaseUser {
    String uid;
    String displayName;
    String email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
