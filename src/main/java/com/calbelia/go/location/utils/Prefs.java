/*
 * Reads and writes booleans and ints in the default shared preferences of App.context, so
 * App.onCreate must have run first. The setters use apply(), which changes the in-memory values at
 * once, so a following get sees them, and writes to disk in the background.
 */
package com.calbelia.go.location.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calbelia.go.location.App;

/**
 * The app's shared preferences, so that settings outlive a restart.
 */
public class Prefs {

    private static SharedPreferences get() {
        return PreferenceManager.getDefaultSharedPreferences(App.context);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return get().getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }
}
