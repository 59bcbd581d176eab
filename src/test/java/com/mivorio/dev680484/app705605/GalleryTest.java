package com.mivorio.dev680484.app705605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the manifest's launcher activity as the launcher does, and waits for its thumbnails. */
    static Gallery114418 startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Gallery114418> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Gallery114418.class);
        Gallery114418 activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        for (int i = 0; i < 500 && !thumbnailsLoaded(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static boolean thumbnailsLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return recycler.getChildCount() > 0;
    }

    @Test
    public void launcherShowsTitleAndOneLoadedTilePerPhoto() throws Exception {
        Gallery114418 activity = startLauncher();
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(4, recycler.getChildCount());
        assertEquals(true, thumbnailsLoaded(recycler));
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // A second bind of the same photo comes from the cache: no task, and the tag is cleared.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        thumbnail.setImageDrawable(null);
        recycler.getAdapter().onBindViewHolder(holder, 1);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }
}
