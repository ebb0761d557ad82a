/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    public DatabaseReference child(String child) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = child;
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores the value (a map, or a plain value) at this place, making the parents on the way.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = database.root;
        for (int i = 0; i < path.length - 1; ++i) {
            Object next = node.get(path[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(path[i], next);
            }
            node = (Map<String, Object>) next;
        }
        // An object is stored as given, not turned into a map of its fields as in the SDK, so
        // orderByChild never matches inside it.
        node.put(path[path.length - 1], value);
    }
}
