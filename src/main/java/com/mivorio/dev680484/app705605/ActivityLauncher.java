/*
 * Starts the given intent from the given activity as it is, adding no flags and catching nothing.
 */
package com.mivorio.dev680484.app705605;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
