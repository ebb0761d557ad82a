/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final LinkedHashMap<String, Object> root = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
