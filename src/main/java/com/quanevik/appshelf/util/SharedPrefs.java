package com.quanevik.appshelf.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevik.appshelf.components.AppContext2;

import java.util.Set;

/**
 * One SharedPreferences file of the application. init(name) picks the file; without it the app's
 * default preferences file is used.
 */
public final class SharedPrefs {

    private static String fileName;
    private static volatile SharedPrefs instance;

    private final SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Takes effect only before the first getInstance call.
     */
    public static void init(String name) {
        fileName = name;
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    Context context = AppContext2.getContext();
                    String name = fileName != null ? fileName : context.getPackageName() + "_preferences";
                    instance = new SharedPrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    /**
     * The stored value, read by the type of defaultValue (String, Boolean, Integer, Long, Float or
     * Set of String), or defaultValue when the key is absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof String) {
            value = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            value = prefs.getStringSet(key, (Set<String>) defaultValue);
        } else {
            value = prefs.contains(key) ? prefs.getAll().get(key) : defaultValue;
        }
        return (T) value;
    }

    /**
     * Stores value by its type; null removes the key.
     */
    @SuppressWarnings("unchecked")
    public <T> void put(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
