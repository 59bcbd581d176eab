package com.mivorio.dev680484.app705605;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the launcher does: prints the screen's title and
 * its tiles, and saves a picture of the window to target/launcher.png. Not a test (surefire's
 * default names leave it out): the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Gallery114418 activity = GalleryTest.startLauncher();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] photos = activity.getResources().getStringArray(R.array.Gallery114418_photo_index_files);
        // Child i is paired with photos[i], which holds only while the list starts at its first
        // item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View tile = recycler.getChildAt(i);
            ImageView thumbnail = tile.findViewById(R.id.thumbnail);
            System.out.println("Tile " + i + ": " + photos[i] + ", " + tile.getWidth() + "x" + tile.getHeight()
                    + (thumbnail.getDrawable() != null ? ", thumbnail loaded" : ", no thumbnail"));
        }
        View decor = activity.getWindow().getDecorView();
        // Zero width or height makes createBitmap throw, so the window must already be laid out.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and this throws if the target folder is
        // missing.
        FileOutputStream out = new FileOutputStream("target/launcher.png");
        // PNG is lossless, so quality 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: target/launcher.png");
    }
}
