/*
 * Checks the app's custom views and components under Robolectric, one behaviour per test: how the
 * aspect-ratio view sizes itself, how the column grid picks its span count across attach and
 * layout, how a preference title wraps, what the launcher's recycler does when detached, and how
 * the file provider and AudioItem round-trip their data. Where a result depends on layout or
 * attach callbacks, the test idles the main looper before reading it.
 */
package com.mivorio.dev680484.app705605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * A GradientDrawable with a set size reports that size as its intrinsic width and height,
     * which gives a known aspect ratio without loading any bitmap.
     */
    static GradientDrawable drawable(int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * Runs a single measure pass with the given sizes and MeasureSpec modes, standing in for what
     * a parent would ask.
     */
    static void measure(View view, int width, int widthMode, int height, int heightMode) {
        view.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawableAndRatioParent() {
        Activity activity = Robolectric.buildActivity(Gallery114418_Content.class).setup().get();
        // The photo screen fixes both: 200x100 into 300x300 gives 300x150.
        AspectRatioImageView photo = activity.findViewById(R.id.photo);
        photo.setImageDrawable(drawable(200, 100));
        measure(photo, 300, MeasureSpec.AT_MOST, 300, MeasureSpec.AT_MOST);
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(150, photo.getMeasuredHeight());

        // Fix width: width 300 with a 200x100 drawable gives height 150.
        AttributeSet fixWidth = Robolectric.buildAttributeSet().addAttribute(R.attr.fixMode, "width").build();
        AspectRatioImageView view = new AspectRatioImageView(activity, fixWidth);
        view.setImageDrawable(drawable(200, 100));
        // The 1000 height bound is far above 150, so only the exact width decides the height.
        measure(view, 300, MeasureSpec.EXACTLY, 1000, MeasureSpec.AT_MOST);
        assertEquals(150, view.getMeasuredHeight());

        // Ratio parent: a parent width of 400 with ratio 0.5 and padding 20 caps the width at 180.
        AttributeSet capped = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixMode, "width|height")
                .addAttribute(R.attr.ratioParentId, "@id/photo")
                .addAttribute(R.attr.widthRatio, "0.5").build();
        // The parent takes the id R.id.photo so that ratioParentId "@id/photo" finds it, and its
        // 400 layout width is the width the ratio is taken from.
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.photo);
        parent.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        view = new AspectRatioImageView(activity, capped);
        // 10 on each side, 20 in all, which the expected width below adds back.
        view.setPadding(10, 0, 10, 0);
        view.setImageDrawable(drawable(200, 100));
        parent.addView(view);
        measure(view, 300, MeasureSpec.AT_MOST, 300, MeasureSpec.AT_MOST);
        // 400 * 0.5 = 200, less 20 padding, leaves 180 for the drawable; 180 at 2:1 is 90 tall.
        // The measured width is 200 even though the spec allows 300, so the parent cap decides,
        // not the spec.
        assertEquals(180 + 20, view.getMeasuredWidth());
        assertEquals(90, view.getMeasuredHeight());
    }

    /**
     * Attaches a RecyclerView with a ColumnGridLayoutManager of 3 to a window, lays it out, then
     * takes it out of the window and attaches it again.
     */
    static int[] spanCountsAttachedLaidOutAndAttachedAgain() {
        // A plain Activity with no app layout, so the RecyclerView below is the only content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        activity.setContentView(recycler);
        // Read right after attaching, before the looper has run any layout pass.
        int attached = manager.getSpanCount();
        // Idling runs the pending layout, the first point at which the grid has a width to work
        // from.
        shadowOf(Looper.getMainLooper()).idle();
        int laidOut = manager.getSpanCount();
        // Swapping the content detaches the recycler from the window, and setting it back attaches
        // it again.
        activity.setContentView(new View(activity));
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // Returned in order: after attach, after the first layout, and after attaching again.
        return new int[] {attached, laidOut, manager.getSpanCount()};
    }

    /**
     * A normal-size screen in landscape: the expected span count stays 3 at every stage.
     */
    @Test
    @Config(qualifiers = "w470dp-h320dp-normal-land")
    public void columnGridKeepsSpanCountOnNormalScreenEvenSideways() {
        assertArrayEquals(new int[] {3, 3, 3}, spanCountsAttachedLaidOutAndAttachedAgain());
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-large-land")
    public void columnGridWidensOnLargeScreenSidewaysAfterFirstLayoutAndOnlyOnce() {
        // No width yet on attach: 3 stays until the first layout, then 960 / 5 = 192 is the
        // closest to a third of the upright width, 600 / 3 = 200. Attached again, it widens from
        // 3 once more, not from 5.
        assertArrayEquals(new int[] {3, 5, 5}, spanCountsAttachedLaidOutAndAttachedAgain());
    }

    @Test
    public void customCheckboxPreferenceTitleWraps() {
        // A started Gallery114418 serves both as the context the preference inflates with and as
        // the window the list is shown in.
        Activity context = Robolectric.buildActivity(Gallery114418.class).setup().get();
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need a second line on a phone screen");
        screen.addPreference(preference);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // PreferenceGroupAdapter binds each preference of the screen to one list row.
        list.setAdapter(new PreferenceGroupAdapter(screen));
        context.setContentView(list);
        // Idling lays the list out, so its first child is the bound row for the preference.
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.id.title is the row's title view; the title must be allowed more than one
        // line.
        assertFalse(((TextView) list.getChildAt(0).findViewById(android.R.id.title)).isSingleLine());
    }

    @Test
    public void detachingRecyclerViewDropsAdapterWhenLeavingWindow() throws Exception {
        // startLauncher has already waited for the thumbnails, so the recycler has its adapter
        // here.
        RecyclerView recycler = GalleryTest.startLauncher().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the view from its parent takes it out of the window, and the test expects the
        // adapter to be gone by then.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void fileProviderWrapperServesSavedPicture() throws Exception {
        // On a device the public Pictures folder lies in the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Context context = RuntimeEnvironment.getApplication();
        // The same path the set-as-wallpaper flow writes its first copy to.
        File saved = new File(GalleryTest.wallpaperFolder(), "wallpaper.jpg");
        saved.getParentFile().mkdirs();
        byte[] bytes = GalleryTest.asset("Gallery114418/gallery_0/photo01.jpg");
        Files.write(saved.toPath(), bytes);

        // The authority is read from the manifest through the provider's ComponentName, so it is
        // not written into the test.
        String authority = context.getPackageManager()
                .getProviderInfo(new ComponentName(context, FileProviderWrapper.class), 0).authority;
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths, so this line alone checks that the wallpaper folder is covered.
        Uri uri = FileProvider.getUriForFile(context, authority, saved);
        InputStream in = context.getContentResolver().openInputStream(uri);
        // The provider must return the written bytes unchanged.
        assertArrayEquals(bytes, in.readAllBytes());
        in.close();
    }

    @Test
    public void audioItemParcelsAsEmptyObject() {
        // A fresh, empty parcel: createFromParcel below reads nothing from it, so it only succeeds
        // if AudioItem needs no data.
        Parcel parcel = Parcel.obtain();
        // Builds the item from the empty parcel, the only way this test gets an AudioItem.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.writeParcelable(item, 0);
        // Rewinds to the start so the read below sees what was just written.
        parcel.setDataPosition(0);
        // readParcelable needs a class loader that can find AudioItem, so it takes the one that
        // loaded the class.
        AudioItem copy = parcel.readParcelable(AudioItem.class.getClassLoader());
        parcel.recycle();
        assertNotNull(copy);
        // The copy must be a new object, not the written instance handed back.
        assertNotSame(item, copy);
        // newArray must return an array of exactly the requested length.
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
    }
}
