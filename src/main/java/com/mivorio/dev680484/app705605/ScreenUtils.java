/*
 * Reads the screen's size class and its upright width from a context's resources, for layout
 * choices that depend on them.
 */
package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    public static boolean isLargeScreen(Context context) {
        // Masks screenLayout down to its size bits; the size constants rise with size, so large
        // and xlarge screens give true and small and normal give false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The width of the screen held upright: its shorter side, in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller side makes the result the same in either orientation: 1920x1080 in
        // landscape and 1080x1920 in portrait both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
