/*
 * Shows a grid of thumbnails for images bundled as app assets and lets a long press either set one
 * as the wallpaper or share it. onCreate sizes the columns from the display and builds
 * GalleryAdapter. A tap on a cell calls back into openPhoto through PhotoClickListener, which
 * starts a content screen with the tapped index. A context menu item carries the adapter position
 * as its item id and the action as its group id; the wallpaper action first checks storage write
 * permission and keeps pendingPosition for onRequestPermissionsResult. Setting a wallpaper either
 * copies the asset into public Pictures, registers it in MediaStore and offers an attach-data
 * chooser, or streams the asset straight into WallpaperManager.
 */
package com.mivorio.dev680484.app705605;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements PhotoClickListener so that each ThumbnailViewHolder can route a tap back to this
 * activity's openPhoto.
 */
public class Gallery114418 extends MivorioActivity implements PhotoClickListener {

    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;

    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared when the write fails or
     * the receiver fires, so the success toast follows a write started here rather than every
     * wallpaper change.
     */
    private boolean wallpaperSetPending = false;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced in between.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are derived from the display size in onCreate; columnWidth is handed to the adapter as
     * the square cell size in pixels.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 0 selects a linear list, 1 a grid, and any other value falls back to the linear list in
     * onCreate.
     */
    private int layoutType = 1; // Default is the grid view
    private static ActivityPolicy helper = new ActivityPolicy();
    /**
     * Read once when the class loads; it gates the context menu entry, setAsWallpaper and
     * launchSetAsChooser.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true; // Always enabled

    /**
     * -1 means not yet set; onCreate fills it from AppUtils only while it still holds -1.
     */
    int initialPosition = -1;

    /**
     * Reports success only for writes this activity flagged, then clears the flag so one write
     * gives at most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri saveImageToGallery(int position, boolean setAsWallpaper) {
        String assetName = getAssetPath(position);
        File dir;
        String filepath = null;
        if (assetName != "") {
            Uri uri = Uri.parse(assetName);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot because the substring starts at the last
                // ".", so "a.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (setAsWallpaper) {
                    if ((filename != null) && (!"".equals(filename))) {
                        extension  = filename.substring(filename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                    // Every wallpaper copy shares one base name; uniqueFileUrl adds a number so
                    // that earlier copies are not overwritten.
                    filename = "wallpaper";
                } else if ((filename == null) || ("".equals(filename))) {
                    filename = "image";
                    extension = ".jpg";
                }
                // The public Pictures directory call exists from FROYO on; older builds compose
                // the same path by hand, so both branches end in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Orange Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Orange Wallpaper");
                }
                // Creates the folder and any missing parents before the copy opens an output
                // stream inside it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                filepath = dir.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFileUrl(filepath, filename, extension);
                }
                File file = null;
                Uri fileUri = null;
                if (filepath != null) {
                    fileUri = Uri.parse(filepath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, which lands in the catch below.
                        AssetFileDescriptor asset =
                                getResources().getAssets().openFd(assetName);
                        copyAsset(asset, file);
                        // Send the broadcast message
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan request makes the media store index the new file, which
                        // findMediaUri then looks up by its path.
                        intent.setData(fileUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the media lookup finds no file to hand on.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The Uri is returned even when the copy failed; its file was then deleted above,
                // so findMediaUri finds no file for it.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri. When no row exists but the file does, it inserts a row holding only the
     * path; when neither holds, it returns null. For example, a row with _ID 42 gives
     * EXTERNAL_CONTENT_URI with "/42" appended.
     */
    private static Uri findMediaUri(Context context, File file) {

        // Try to find the URI of the file from the global media database
        Uri mediaUri = null;
        String path = file.getAbsolutePath();

        //noinspection deprecation
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        // moveToFirst is false on an empty result, which sends control to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            // Save the image to the database
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closes the cursor on both branches before returning, including when the insert path was
        // taken.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String uniqueFileUrl(String path, String name, String extension)
    {

        String fileName = name + extension;
        File file = new File(path, fileName);
        int index = 0;
        while (file.exists())
        {
            // The pre-increment makes the first numbered candidate use suffix 1, not 0.
            fileName = name + ++index + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Streams the asset into dst in 8 KiB chunks, logs and rethrows any IOException, and closes
     * both streams in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor asset, File dst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            int len;
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 at the end of the stream and may fill less than the buffer, so only
            // the first len bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing out flushes the buffered bytes to disk, so a failure here is rethrown as
            // well and the caller treats the copy as failed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset-relative path for position from the photo_files array, returning "" for a
     * blank entry, which every caller checks before using it. An entry "p1.jpg" gives
     * "Gallery114418/gallery_0/p1.jpg". The adapter reads photo_index_files at the same position,
     * so both arrays must list images in the same order.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        String[] nameFiles = getResources().getStringArray(R.array.Gallery114418_photo_files);
        if (!"".equals(nameFiles[position])) {
            assetPath = "Gallery114418" + "/" + "gallery_0" + "/" + nameFiles[position];
        }
        return assetPath;
    }

    /**
     * Does nothing when wallpapers are disabled; otherwise uses the chooser route or writes the
     * asset bytes straight into WallpaperManager.
     */
    private void setAsWallpaper(int position) {

        if (!canSetWallpaper) {
            return;
        }

        // The chooser route is taken on GINGERBREAD and later, or whenever PermissionHelper forces
        // it; only older builds reach the direct write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.forceChooser()) {
            launchSetAsChooser(position);
        } else {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    // Set before the write so the WALLPAPER_CHANGED broadcast that the write
                    // triggers finds it true; it is cleared again if opening or writing fails.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    final WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(is);
                    } finally {
                        // The finally block closes the asset stream even when setStream throws.
                        is.close();
                    }
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves a gallery copy, finds its MediaStore Uri and offers an ACTION_ATTACH_DATA chooser for
     * it. If no activity can handle the chooser, it shows PermissionHelper's fallback when one is
     * available, or else writes the asset directly into WallpaperManager.
     */
    private void launchSetAsChooser(int position) {

        if (!canSetWallpaper) {
            return;
        }

        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // canSetWallpaper is true past the guard above, so the copy is always saved under the
            // "wallpaper" base name.
            Uri uri = saveImageToGallery(position, canSetWallpaper);
            Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                // The type is given both on the intent and as a "mimeType" extra; the grant flags
                // let the picked app open the content Uri.
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (PermissionHelper.isFallbackAvailable()) {
                        PermissionHelper.showFallback(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    final WallpaperManager wm = WallpaperManager.getInstance(this);
                                    try {
                                        wm.setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                } catch (IOException ioe) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the content activity by a class name built from the package plus
     * "Gallery114418_Content" and starts it through ActivityLauncher with the index as
     * "index_position". When the class cannot be found, the tap does nothing.
     */
    @Override
    public void openPhoto(int index) {

        Intent i;
        try {
            Class<?> c = Class.forName("com.mivorio.dev680484.app705605" + ".Gallery114418" + "_Content");
            i = new Intent(this, c);

            // CLEAR_TOP reuses an existing instance of the content screen in this task rather than
            // stacking another copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);

            ActivityLauncher.launch(this, i);

        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected boolean isAdsEnabled() {
        return false;
    }

    @Override
    public String[] getIndexClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery114418_activity_title);
    }

    /**
     * Delegates to the shared static ActivityPolicy, passing "none" as its key.
     */
    @Override
    protected boolean hasExtraContent() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void loadAds() {
        // After the base ads, also loads a content ad into contentAdLayout.
        super.loadAds();
        LinearLayout contentAdLayout =
                findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, contentAdLayout);
    }

    /**
     *
     * GalleryAdapter Class Implementation
     *
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Filled from photoIndexFiles in the constructor; its length is the item count and each
         * entry names one thumbnail asset.
         */
        String[] photoFiles;
        int photoIndexFiles = R.array.Gallery114418_photo_index_files;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache thumbnailCache = null;
        private PhotoClickListener clickListener;
        private int columnWidth = 0;

        /**
         * Holds one grid cell, turns taps into openPhoto calls and builds the long-press menu
         * whose item ids are adapter positions.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Attaches the context menu only when at least one of its two actions is enabled, and
             * sizes the thumbnail as a columnWidth by columnWidth square.
             */
            public ThumbnailViewHolder(View photoView, int columnWidth, PhotoClickListener photoHandler) {
                super(photoView);
                clickListener = photoHandler;
                photoView.setOnClickListener(this);
                // If we are able to set as wallpaper or share the current photo
                // enable long click context menu.
                if (canSetWallpaper || canShare) {
                    photoView.setOnCreateContextMenuListener(this);
                }
                thumbnail = photoView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the item's layout
                    // is pending; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes the menu item id, and group ids 1 and 3 select the
                // wallpaper and share cases in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Takes the cache instance and the file list once, so the item count is fixed for the
         * adapter's life.
         */
        public GalleryAdapter (Context context, int tileWidth, PhotoClickListener photoClickListener) {

            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexFiles);
            columnWidth = tileWidth;
            clickListener = photoClickListener;
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            View photoView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(photoView, columnWidth, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            final ThumbnailViewHolder itemHolder = (ThumbnailViewHolder) viewHolder;
            // Skips cells whose layout lacks a thumbnail view.
            if (itemHolder == null || itemHolder.thumbnail == null) {
                return;
            }
            // Uses the same folder prefix as getAssetPath but with the thumbnail entry from
            // photo_index_files.
            final String thumbnailPath = "Gallery114418" +  "/" + "gallery_0" + "/" + photoFiles[position];
            ImageLoadTask imageLoadTask = new ImageLoadTask(itemHolder.thumbnail, thumbnailPath);
            // The tag holds the path while a load may be outstanding and is cleared when the cache
            // returns a drawable at once.
            itemHolder.thumbnail.setTag(thumbnailPath);
            BitmapDrawable bitmapDrawable = thumbnailCache.loadDrawable(thumbnailPath, imageLoadTask);
            if (bitmapDrawable != null) {
                itemHolder.thumbnail.setImageDrawable(bitmapDrawable);
                itemHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the wallpaper receiver before any wallpaper action can run; onDestroy removes
        // it.
        super.onCreate(savedInstanceState);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (initialPosition == -1) {
            initialPosition = AppUtils.getInitialPosition(this);
        }
        initViews();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The number of Columns
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side. On 1080x1920 this gives 360, then 3
            // columns of 360. On 1000x1200 it gives 333, 1000/333 is 3 with a remainder, so the
            // count becomes 4 and the width 250.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth()/columnWidth;
            // Rounds the column count up when the width does not divide evenly, so the columns
            // shrink to fill the screen instead of leaving a gap.
            if (columnCount < (double)display.getWidth()/columnWidth) {
                ++columnCount;
            }
            columnWidth = display.getWidth() / columnCount;
            // Fixed size is declared because each cell has a fixed square size and the list does
            // not change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    // Linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid layout manager
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout; the linear list gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the content ad here as well as in loadAds.
        LinearLayout contentAdLayout =
                findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id carries the adapter position and the group id picks the action: 1 sets the
     * wallpaper, 2 is consumed with no action, 3 shares, and anything else goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int position = item.getItemId();
        // An item id of NO_POSITION means there is no adapter position, so the item is passed to
        // the superclass.
        if (position == RecyclerView.NO_POSITION) {
            // Not handled? Hand off.
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    // Request code 2 matches the case in onRequestPermissionsResult, and the
                    // position is kept because the result arrives in a separate callback.
                    permissionRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Both dialog buttons share one listener, but only the positive button
                            // requests the permission; cancel leaves the wallpaper unset.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery114418.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // With permission already granted, the wallpaper is set without a request.
                        setAsWallpaper(position);
                    }
                }
                return true;
            // onCreateContextMenu adds no item in group 2, and this case consumes one without
            // action.
            case 2:
                return true;
            case 3:
                if (canShare) {
                    // The stream Uri points at FileAssetProvider under the package authority with
                    // the asset path appended, so the receiving app reads the asset through that
                    // provider; the type is always image/jpeg.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev680484.app705605" + ".provider.FileAssetProvider" + "/" + assetPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        // An empty asset path leaves no intent, so nothing is started.
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Written just before the permission request and read back when the result arrives.
     */
    private int pendingPosition;
    int permissionRequestCode;

    /**
     * Handles only request code 2; an empty grantResults array, as from a cancelled request,
     * leaves the wallpaper unset.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }
}
