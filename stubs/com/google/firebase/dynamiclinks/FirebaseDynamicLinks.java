/*
 * Stand-in for Firebase Dynamic Links (a service, not rebuilt): builds the short link locally,
 * under the given domain prefix. Only the members this app calls.
 */
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    public static FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
