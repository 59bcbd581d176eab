package com.mivorio.dev680484.app705605;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's thumbnails, by asset path. */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * The default sizeOf counts entries, so at most 64 drawables are held and the least recently
     * used one is evicted first.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(64);

    private ImageCache(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads can't each build an instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        // Always holds the application context. Being called with another application context
        // replaces the instance and drops its cache.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached drawable of that asset, or null once task has been started to load it. */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        // On a miss the caller gets null; the task shows the drawable later, and only if the
        // view's tag still names this path.
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // An AsyncTask runs only once, so each miss needs a new task; executing the same one
            // twice throws IllegalStateException.
            task.execute();
        }
        return drawable;
    }

    /**
     * Filled by ImageLoadTask.onPostExecute on the main thread.
     */
    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
