package com.mivorio.dev680484.app705605;

import android.os.Bundle;

/** Base of the app's concrete screens, with the hooks each of them fills. */
public abstract class MivorioActivity extends DashboardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the subclass's own onCreate body, so isAdsEnabled must not depend on
        // state set there.
        if (isAdsEnabled()) {
            loadAds();
        }
    }

    /** Sets the screen's title. */
    protected void initViews() {
        setTitle(getActivityTitle());
    }

    /**
     * Empty here: enabling ads loads nothing unless a subclass overrides this.
     */
    public void loadAds() {
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        // Kept equal to isAdsEnabled, so ads are shown exactly when they are loaded.
        return isAdsEnabled();
    }

    protected abstract boolean isAdsEnabled();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean hasExtraContent();
}
