/*
 * Opens one gallery photo full screen. onCreate first lets the base classes run, then titles the
 * screen, reads the position from the intent, looks up that position's file name in the photo
 * array, and decodes that asset straight onto the photo view. The remaining overrides answer the
 * base classes' hooks: no ads, no extra content, this screen's name and title, and the
 * photo_content layout that holds R.id.photo.
 */
package com.mivorio.dev680484.app705605;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/** The photo screen: shows the photo at the position that Gallery114418.openPhoto puts. */
public class Gallery114418_Content extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews sets the title from getActivityTitle, so the title resource must resolve
        // before this line runs.
        initViews();
        int position = AppUtils.getInitialPosition(this);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery114418_photo_files);
        AspectRatioImageView photo = findViewById(R.id.photo);
        try {
            // The asset path is the folder "Gallery114418/gallery_0/" plus the array entry, so
            // position 2 opens photoFiles[2]. A position past the array's end throws
            // ArrayIndexOutOfBoundsException, which the IOException catch below does not take.
            InputStream in = getAssets().open("Gallery114418" + "/" + "gallery_0" + "/" + photoFiles[position]);
            try {
                // The bitmap is decoded at full size on the main thread; decodeStream gives null
                // for bytes that are not an image, and the view then shows nothing.
                photo.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged: the photo view stays empty and the
            // screen still opens.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isAdsEnabled() {
        // False here, so MivorioActivity.onCreate skips loadAds and shouldShowAds reports no ads
        // for this screen.
        return false;
    }

    @Override
    public String[] getIndexClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenName() {
        return "Photo";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery114418_activity_title);
    }

    @Override
    protected boolean hasExtraContent() {
        return false;
    }

    @Override
    protected void setMainLayout() {
        // This layout must contain R.id.photo as an AspectRatioImageView, since onCreate looks it
        // up and casts it.
        setContentView(R.layout.photo_content);
    }
}
