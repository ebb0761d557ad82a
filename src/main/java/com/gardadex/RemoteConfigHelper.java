/*
 * Lazily created single instance that stores the Context passed to init; nothing here reads that
 * context.
 */
package com.gardadex;

import android.content.Context;

public class RemoteConfigHelper {

    private static RemoteConfigHelper instance;
    Context context;

    void init(Context context) {
        this.context = context;
    }

    static RemoteConfigHelper getInstance() {
        if(instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

}
