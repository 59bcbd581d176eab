package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.content.res.Resources;

public class ActivityPolicy {

    /** True when the app's bool resource of that name is true; a name with none is off. */
    public boolean isEnabled(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app has no bool of that name, so the && stops before
        // getBoolean could throw.
        int id = resources.getIdentifier(name, "bool", context.getPackageName());
        return id != 0 && resources.getBoolean(id);
    }
}
