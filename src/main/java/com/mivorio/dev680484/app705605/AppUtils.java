package com.mivorio.dev680484.app705605;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppUtils {

    /** The photo position that Gallery114418.openPhoto puts in the intent; 0 without one. */
    public static int getInitialPosition(Activity activity) {
        // An intent without the extra opens position 0, the first photo.
        return activity.getIntent().getIntExtra("index_position", 0);
    }

    /** Handles the items of R.menu.dashboard_options_menu; false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Only the rate item is handled here. Any other item returns false so the caller can treat
        // it as unhandled.
        if (item.getItemId() == R.id.rate) {
            // Opens the store page of this exact package, so renaming the package changes the
            // link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        }
        return false;
    }
}
