/*
 * Serves a cache miss in ImageCache.loadDrawable, which starts this task only when the path has no
 * cached drawable. doInBackground opens and decodes the asset on a worker thread; onPostExecute
 * then runs on the main thread, adds the result to the cache, and shows it only while the view's
 * tag still names this path. The view is shared state: its resources, its context, and its tag,
 * which whoever binds the view must set to the path before the task ends.
 */
package com.mivorio.dev680484.app705605;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and shows it on the view if the view's tag still
 * names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // The view's resources give both the asset manager and the density for the drawable, so no
        // separate context is needed.
        Resources resources = imageView.getResources();
        try {
            InputStream in = resources.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Null for undecodable bytes, which onPostExecute treats like a failed open.
                return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Failed loads are neither cached nor shown, so the next bind of that path starts a new
        // task.
        if (drawable == null) {
            return;
        }
        // The result is cached even when the view has moved on to another path, so a later bind of
        // this path finds it at once.
        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        // A recycled view rebound to another path keeps its newer image; a null tag never equals
        // the path, so a view whose tag was cleared is left alone too.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
