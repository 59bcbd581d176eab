package com.mivorio.dev680484.app705605;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this project: it loads and shows no ads.
 */
public final class AdManager {

    public static void init() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }
}
