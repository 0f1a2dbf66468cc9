// Stand-in for the FastSave library (com.appizona.yehiahd:fastsave): a SharedPreferences key-value store.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {

    private static FastSave instance;
    private final SharedPreferences prefs;

    private FastSave(Context context) {
        prefs = context.getSharedPreferences("FastSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FastSave(context.getApplicationContext());
    }

    public static FastSave getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void clearSession() {
        prefs.edit().clear().apply();
    }
}
