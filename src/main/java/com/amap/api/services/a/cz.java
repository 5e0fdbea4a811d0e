/*
 * Stores and reads boolean flags in the private SharedPreferences file whose name is passed to the
 * constructor. a saves a flag with apply, which writes asynchronously, and b returns the saved
 * flag or defValue when the key is absent.
 */
package com.amap.api.services.a;

import android.content.Context;

/**
 * Boolean settings kept in the SharedPreferences file named at construction.
 */
public class cz {

    private final String a;

    public cz(String name) {
        this.a = name;
    }

    public void a(Context context, String key, boolean value) {
        context.getSharedPreferences(a, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public boolean b(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(a, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
