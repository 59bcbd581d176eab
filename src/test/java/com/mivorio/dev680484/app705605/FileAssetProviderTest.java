package com.mivorio.dev680484.app705605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * The provider's authority followed by the asset folder; appending a file name gives that
     * file's path under the assets.
     */
    static final String BASE = "content://com.mivorio.dev680484.app705605.provider.FileAssetProvider/Gallery114418/gallery_0/";

    @Test
    public void servesPhotoBytesNameAndSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "photo02.jpg");
        // The expected bytes come straight from the asset manager, so the test compares the
        // provider against the source.
        byte[] expected = GalleryTest.asset("Gallery114418/gallery_0/photo02.jpg");
        InputStream in = resolver.openInputStream(uri);
        assertArrayEquals(expected, in.readAllBytes());
        in.close();
        assertEquals("image/jpeg", resolver.getType(uri));

        // A null projection leaves the provider to choose which columns to return.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo02.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        // The reported size must equal the asset's byte length.
        assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        cursor.close();
    }

    @Test
    public void missingPhotoIsNotFoundAndHasNoSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            // Reached only if the open succeeds, which would fail the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must name the full URI that failed.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // -1 means there is no SIZE column at all, rather than a size of 0.
        assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        // The query still returns one row, carrying the name taken from the URI.
        assertTrue(cursor.moveToFirst());
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        cursor.close();
    }
}
