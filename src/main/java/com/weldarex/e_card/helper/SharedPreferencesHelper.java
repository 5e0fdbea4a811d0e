/*
 * Wraps the app's default SharedPreferences, reached through App.applicationContext, so that
 * context must be set before any call. Every write uses commit, which writes synchronously on the
 * calling thread.
 */
package com.weldarex.e_card.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.weldarex.e_card.app.App;

/**
 * 默认 SharedPreferences 的读写，对象按 Gson 的 JSON 存
 */
public class SharedPreferencesHelper {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.applicationContext);
    }

    public static void saveJSON(String key, Object value) {
        getPreferences().edit().putString(key, new Gson().toJson(value)).commit();
    }

    public static <T> T getJSON(String key, Class<T> cls) {
        // A missing key yields a null string, which Gson turns into null rather than an exception.
        return new Gson().fromJson(getPreferences().getString(key, null), cls);
    }

    public static void remove(String key) {
        getPreferences().edit().remove(key).commit();
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // Keys that were never set read as false.
        return getPreferences().getBoolean(key, false);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).commit();
    }
}
