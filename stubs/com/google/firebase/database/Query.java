/*
 * Stand-in for the Firebase Realtime Database (a server, not rebuilt): one in-memory tree for the
 * process. Only the members this app calls, and setValue to fill the tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String[] path;
    String orderByChild;
    Object equalTo;

    Query(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public Query orderByChild(String child) {
        Query query = new Query(database, path);
        query.orderByChild = child;
        query.equalTo = equalTo;
        return query;
    }

    public Query equalTo(String value) {
        Query query = new Query(database, path);
        query.orderByChild = orderByChild;
        query.equalTo = value;
        return query;
    }

    Object read() {
        Object node = database.root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Answers once, later on the main looper, with the children whose ordering child equals the
     * value asked for (every child where no filter is set).
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node = read();
                // With or without the filter, children keep the order they were stored in, while
                // the SDK sorts a query's children by the ordering child.
                if (equalTo != null && node instanceof Map) {
                    Map<String, Object> matches = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                        Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderByChild) : null;
                        if (equalTo.equals(field)) {
                            matches.put(String.valueOf(child.getKey()), child.getValue());
                        }
                    }
                    node = matches;
                }
                listener.onDataChange(new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node));
            }
        });
    }
}
