/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

public class DatabaseError {
    final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        // The SDK returns a DatabaseException here.
        return new RuntimeException(message);
    }
}
