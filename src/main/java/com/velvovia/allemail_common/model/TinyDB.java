/*
 * putListString turns a list into JSON text and stores it, and getListString parses it back
 * element by element. A read straight after a write sees the new list, because apply updates the
 * in-memory preferences at once.
 */
package com.velvovia.allemail_common.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small store over the app's default preferences; a list of strings is kept as one JSON array,
 * so its order stays as written.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key defaults to an empty array, so an unset list reads as an empty list
            // instead of failing.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); ++i) {
                // getString coerces a number or boolean element to its text.
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A value that is not a JSON array reads as an empty list.
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        // apply writes the file in the background, so this returns before the value is on disk.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
