/*
 * Gathers the wallpaper fallback: a check that some activity handles ACTION_SET_WALLPAPER, and a
 * call that opens it.
 */
package com.mivorio.dev680484.app705605;

import android.app.Activity;
import android.content.Intent;

public final class PermissionHelper {

    /**
     * Always false.
     */
    public static boolean forceChooser() {
        return false;
    }

    /** The fallback is the system's wallpaper picker, where one is installed. */
    public static boolean isFallbackAvailable() {
        // Needs MivorioApplication.onCreate to have run, since a null app context would throw
        // here; resolveActivity gives null when nothing handles the action.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
