/*
 * Wraps one SharedPreferences file, identified only by its name. Every read or write goes through
 * prefs(), which fetches the file again with the application context, or with the current activity
 * when that context is null.
 */
package com.alvovik.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvovik.BaseActivity;
import com.alvovik.EpinApplication;

/**
 * One named SharedPreferences file of the app. A null value removes the key.
 */
public class PrefsUtil {
    private final String name;

    private PrefsUtil(String name) {
        this.name = name;
    }

    public static PrefsUtil getInstance(String name) {
        // Each factory call makes a new, light instance, and the three factories are identical.
        return new PrefsUtil(name);
    }

    public static PrefsUtil getPrefs(String name) {
        return new PrefsUtil(name);
    }

    public static PrefsUtil store(String name) {
        return new PrefsUtil(name);
    }

    /**
     * One of the two contexts must be non-null by the time this runs.
     */
    private SharedPreferences prefs() {
        Context context = EpinApplication.getContext();
        if (context == null) {
            context = BaseActivity.getActivity();
        }
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply saves the file in the background, but reads made afterwards already see the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
