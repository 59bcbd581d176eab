/*
 * Keeps the application context in a static field from onCreate on, so code without a context of
 * its own, such as PermissionHelper, can still reach package services.
 */
package com.mivorio.dev680484.app705605;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
