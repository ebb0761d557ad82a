/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The value as an object of the class, its fields filled from the stored ones by name.
     */
    public <T> T getValue(Class<T> type) {
        Gson gson = new Gson();
        // Gson fills fields directly by name, while the SDK maps through public fields, getters
        // and setters.
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), type);
    }
}
