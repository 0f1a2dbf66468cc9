/*
 * Initialises FastSave with the application context so that FastSave.getInstance works in the
 * activities that use it.
 */
package com.evnerel;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
