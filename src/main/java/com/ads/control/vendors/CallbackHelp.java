/*
 * Keeps one shared list of Callable callbacks that wait for an interstitial step: addNewCallback
 * queues them and runCallback drains the list and runs them.
 */
package com.ads.control.vendors;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The callbacks waiting for an interstitial step. runCallback releases every waiting one; each is
 * taken off the list before it runs, so whichever comes first, the 5 s fallback or the ad's
 * dismissal, runs it and the other finds nothing.
 */
public class CallbackHelp {
    public static String TAG = "CallbackHelp";

    private static CallbackHelp instance;
    private final List<Callable<Void>> callbacks = new ArrayList<>();

    public static CallbackHelp getInstance() {
        if (instance == null) {
            instance = new CallbackHelp();
        }
        return instance;
    }

    public void addNewCallback(Callable<Void> callback) {
        // A null callback is dropped, so runCallback never meets one.
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void runCallback() {
        // The list is copied and cleared before any callback runs. A callback that calls
        // addNewCallback therefore queues for the next runCallback and does not change the list
        // being iterated.
        List<Callable<Void>> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (Callable<Void> callback : waiting) {
            try {
                callback.call();
            } catch (Exception e) {
                Log.e(TAG, "callback failed", e);
            }
        }
    }
}
