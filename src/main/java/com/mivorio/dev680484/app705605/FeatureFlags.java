/*
 * Holds a wallpaper switch fixed to off and builds the chooser that shares the app itself as plain
 * text.
 */
package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.content.Intent;

public final class FeatureFlags {

    /**
     * Always false, so no caller sees wallpaper as disabled.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /** A chooser that shares the app's name and its store link as text. */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the app name, a space, then the store link built from the package name,
        // ending in "details?id=com.mivorio.dev680484.app705605" for this app.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
