package com.mivorio.dev680484.app705605;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the screen's layout, so subclasses find their views
 * right after super.onCreate.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so each screen's setContentView runs once the activity is
        // set up.
        setMainLayout();
    }

    protected abstract void setMainLayout();

    /** The app's screens, as names relative to the package. */
    public abstract String[] getIndexClassNames();
}
