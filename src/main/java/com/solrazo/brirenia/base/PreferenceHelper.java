/*
 * Reads and writes booleans, strings and ints in one private SharedPreferences store through any
 * context. Each call looks up the store by name, so every context sees the same data. Writes use
 * apply, so they return before reaching disk.
 */
package com.solrazo.brirenia.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store; the older screens read the same "StreamBox" store.
 */
public class PreferenceHelper {
    public static final String STORE = "StreamBox";
    private static PreferenceHelper instance;

    /**
     * The helper is made on first use; it keeps no state beyond the store's name.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * Looking the store up by name in private mode means every instance and context reads and
     * writes the same data.
     */
    private SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public boolean get(Context context, String key, boolean defaultValue) {
        return store(context).getBoolean(key, defaultValue);
    }

    public String get(Context context, String key, String defaultValue) {
        return store(context).getString(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, for
     * example a string stored under a key read here as an int.
     */
    public int get(Context context, String key, int defaultValue) {
        return store(context).getInt(key, defaultValue);
    }

    public void put(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).apply();
    }

    public void put(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }

    public void put(Context context, String key, int value) {
        store(context).edit().putInt(key, value).apply();
    }

    /**
     * These named forms only forward to the overloads; the overload is chosen by the type of the
     * default or value argument.
     */
    public String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue);
    }

    public void putInt(Context context, String key, int value) {
        put(context, key, value);
    }
}
