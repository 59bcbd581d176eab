/*
 * Drives the launcher gallery end to end under Robolectric. startLauncher resolves and starts the
 * manifest's launcher activity, then polls the main looper until every visible thumbnail has its
 * drawable. The tests then tap, long-press or use menus on the tiles, and check the intents,
 * files, broadcasts, dialogs, toasts and wallpaper that result. Its helpers for the tile menu, the
 * wallpaper folder and raw asset reads are also used by ComponentsTest and FileAssetProviderTest.
 * Tests that save a wallpaper either grant WRITE_EXTERNAL_STORAGE first or answer the permission
 * request themselves.
 */
package com.mivorio.dev680484.app705605;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Starts the manifest's launcher activity as the launcher does, and waits for its thumbnails. */
    static Gallery114418 startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names whichever activity the manifest marks as
        // launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loading the named class and narrowing it to Gallery114418 lets the launcher be that
        // class or any subclass; anything else throws ClassCastException.
        Class<? extends Gallery114418> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Gallery114418.class);
        // Passing the launch intent means the activity starts with the same intent the launcher
        // would give it.
        Gallery114418 activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Up to 500 rounds of 10 ms, about 5 seconds. Thumbnails decode on background threads and
        // post their results to the main looper, so each idle delivers the ones that are done; on
        // timeout the loop just ends and later assertions fail.
        for (int i = 0; i < 500 && !thumbnailsLoaded(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * True only when there is at least one child and every child's thumbnail has a drawable.
     */
    static boolean thumbnailsLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // Zero children counts as not loaded, so the wait cannot end before the first layout.
        return recycler.getChildCount() > 0;
    }

    @Test
    public void launcherShowsTitleAndOneLoadedTilePerPhoto() throws Exception {
        Gallery114418 activity = startLauncher();
        assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Four photos, four tiles, and four laid-out children, so every tile is on screen at once.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(4, recycler.getChildCount());
        assertTrue(thumbnailsLoaded(recycler));
        // The grid uses 4 columns under the default test configuration.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // A second bind of the same photo comes from the cache: no task, and the tag is cleared.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(1);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // Clearing the image first means a drawable afterwards can only have come from the rebind.
        thumbnail.setImageDrawable(null);
        // Rebinding position 1 by hand; its thumbnail is already cached from the first load.
        recycler.getAdapter().onBindViewHolder(holder, 1);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tapOnTileOpensThatPhoto() throws Exception {
        Gallery114418 activity = startLauncher();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getNextStartedActivity removes and returns the oldest recorded start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery114418_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // Masking keeps only that bit, so other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Building the photo screen with the recorded intent makes it read position 2, just as it
        // would on a device.
        Gallery114418_Content photoScreen = Robolectric.buildActivity(Gallery114418_Content.class, started).setup().get();
        ImageView photo = photoScreen.findViewById(R.id.photo);
        // photo03.jpg is the only wide one: 480x320.
        Drawable drawable = photo.getDrawable();
        // The decoded size identifies the file, which shows that position 2 maps to photo03.jpg.
        assertEquals(480, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(320, ((BitmapDrawable) drawable).getBitmap().getHeight());
    }

    /** Long-presses tile position and returns the context menu's dialog. */
    static AlertDialog photoMenu(Gallery114418 activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // A long press opens the tile's context menu, which is shown as an AlertDialog.
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // Returns the most recent AlertDialog, so it must be called right after the long press.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static File wallpaperFolder() {
        // The "Orange Wallpaper" folder inside the public Pictures directory, where saved
        // wallpaper copies go.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Orange Wallpaper");
    }

    static byte[] asset(String path) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path);
        try {
            // Reads the whole asset; the finally block closes the stream even when reading throws.
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    @Test
    public void longPressOpensPhotoMenu() throws Exception {
        AlertDialog menu = photoMenu(startLauncher(), 1);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        // Exactly two entries: set as wallpaper, then share.
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItem(0);
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        // Both entries have item id 1 and differ only by group, 1 against 3, so any handler must
        // tell them apart by group id.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void setAsWallpaperAsksPermissionThenSavesCopyAndOffersIt() throws Exception {
        Gallery114418 activity = startLauncher();
        // Makes the app show its explanation dialog before it asks for the permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // Item 0, "Set as wallpaper", chosen on tile 0.
        shadowOf(photoMenu(activity, 0)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The explanation is a support-library AlertDialog, so it is fetched as the latest dialog
        // of any kind.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The request must use code 2, which the result below is delivered with.
        assertEquals(2, request.requestCode);

        // Granted before the result is delivered, so any permission check the app repeats then
        // passes.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Robolectric records the request without answering it, so the test delivers the result by
        // hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The first copy in an empty folder is named wallpaper.jpg.
        File saved = new File(wallpaperFolder(), "wallpaper.jpg");
        // Tile 0 is photo01.jpg, copied byte for byte.
        assertArrayEquals(asset("Gallery114418/gallery_0/photo01.jpg"), Files.readAllBytes(saved.toPath()));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to index the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());

        // After saving, the app offers the copy through a chooser around an ATTACH_DATA intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The first MediaStore insert records the saved file's path.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(saved.getPath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The attach URI is the external images URI plus the new row's id; removeId strips the id
        // so it can be compared.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.removeId(attach.getData()));
    }

    /** Chooses "Set as wallpaper" on tile position, with the permission already granted. */
    static void setAsWallpaper(Gallery114418 activity, int position) {
        // Granting up front means choosing the item goes straight to saving, with no request.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        shadowOf(photoMenu(activity, position)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wallpaperCopiesAreNumberedAndADenialSavesNothing() throws Exception {
        Gallery114418 activity = startLauncher();
        // Tile 3 without the permission granted, so choosing the item triggers a request.
        shadowOf(photoMenu(activity, 3)).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial writes nothing, so the folder is never even created.
        assertFalse(wallpaperFolder().exists());
        // The only start recorded is the permission request itself; the next call returning null
        // shows that no chooser followed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The folder is empty again here, so tile 3 (photo04.jpg) is saved as wallpaper.jpg.
        setAsWallpaper(activity, 3);
        // That name is now taken, so tile 2 (photo03.jpg) becomes wallpaper1.jpg instead of
        // replacing the first copy.
        setAsWallpaper(activity, 2);
        byte[] photo4 = asset("Gallery114418/gallery_0/photo04.jpg");
        byte[] photo3 = asset("Gallery114418/gallery_0/photo03.jpg");
        assertArrayEquals(photo4, Files.readAllBytes(new File(wallpaperFolder(), "wallpaper.jpg").toPath()));
        assertArrayEquals(photo3, Files.readAllBytes(new File(wallpaperFolder(), "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperSetDirectlyWhenNoAppTakesItShowsToastOnce() throws Exception {
        Gallery114418 activity = startLauncher();
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so here no app can take the chooser.
        shadowOf(activity.getApplication()).checkActivities(true);
        setAsWallpaper(activity, 1);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // The app then sets the wallpaper itself; the 320 width is tile 1's photo.
        assertEquals(320, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // No toast yet: the message waits for the system's change broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Two change broadcasts are sent, and the assertions below expect just one toast from
        // them.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperGoesToSystemPickerWhenNoAppTakesItButPickerExists() throws Exception {
        Gallery114418 activity = startLauncher();
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.picker";
        picker.activityInfo.name = "com.example.picker.WallpaperPicker";
        // A fake picker now resolves ACTION_SET_WALLPAPER, so PermissionHelper.isFallbackAvailable
        // returns true.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(activity.getApplication()).checkActivities(true);
        setAsWallpaper(activity, 1);
        // With the picker present, the app opens it instead of setting the wallpaper itself.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // No bitmap is set directly on this path.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void shareSendsPhotoThroughAssetProvider() throws Exception {
        Gallery114418 activity = startLauncher();
        // Item 1 is "Share", chosen on tile 2.
        shadowOf(photoMenu(activity, 2)).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is a FileAssetProvider URI for the tile's asset, photo03.jpg for tile
        // 2, so no copy is made.
        assertEquals("content://com.mivorio.dev680484.app705605.provider.FileAssetProvider/Gallery114418/gallery_0/photo03.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void optionsMenuSharesTheAppAndRatesIt() throws Exception {
        Gallery114418 activity = startLauncher();
        // The options menu lives in an ActionMenuView somewhere in the window's view tree.
        Menu menu = actionMenu(activity.getWindow().getDecorView()).getMenu();
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // Share must show as a toolbar action with an icon, not in the overflow.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());
        assertEquals("Rate", menu.findItem(R.id.rate).getTitle().toString());

        // performIdentifierAction routes the item through the activity's onOptionsItemSelected, as
        // a tap would.
        menu.performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text carries the package id, as FeatureFlags.createShareIntent builds it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.mivorio.dev680484.app705605"));

        menu.performIdentifierAction(R.id.rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page for this package, as AppUtils.handleMenuItem builds it.
        assertEquals("market://details?id=com.mivorio.dev680484.app705605", rate.getDataString());

        // An item the activity does not handle returns false and starts nothing.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first ActionMenuView found, or null when the tree has
     * none.
     */
    static ActionMenuView actionMenu(View view) {
        if (view instanceof ActionMenuView) {
            return (ActionMenuView) view;
        }
        // The loop condition checks instanceof first, so a leaf view ends the loop without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuView found = actionMenu(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dashboardFindsScreenIndexAndShowsNoAd() throws Exception {
        Gallery114418 activity = startLauncher();
        // The launcher finds itself at index 0 of the screen list.
        assertEquals(0, activity.selectedIndex);
        assertTrue(activity.getSupportActionBar().isShowing());
        // The ad container is present but holds no views.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        Gallery114418_Content photoScreen = Robolectric.buildActivity(Gallery114418_Content.class).setup().get();
        // The photo screen gets -1, since it is not found in that list.
        assertEquals(-1, photoScreen.selectedIndex);
    }
}
