/*
 * Content provider that serves files from the app's assets, using the URI path without its leading
 * slash as the asset name. Both open methods return an AssetManager descriptor and turn any
 * IOException into FileNotFoundException with a localized message. query reports the name, an
 * optional size and the type in a one-row cursor. Every asset is reported as image/jpeg, and the
 * write methods do nothing, returning 0 or null.
 */
package com.mivorio.dev680484.app705605;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
extends ContentProvider
{
  private static String createErrorMessage(Uri uri)
  {
    return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
  }

  /**
   * Set in onCreate; every read method depends on it.
   */
  private AssetManager assetManager;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public String getType(Uri uri)
  {
    // The same type for every URI, matching the type that query reports.
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  @Override
  public boolean onCreate()
  {
    this.assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
  throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    // Strips the leading slash to get the asset path
    if(path == null)
    {
      throw new FileNotFoundException(createErrorMessage(uri));
    }
    try
    {
      // openFd works only for assets stored uncompressed in the package; compressed ones throw
      // IOException, which turns into FileNotFoundException.
      return this.assetManager.openFd(path);
    }
    catch(IOException exp)
    {
      throw new FileNotFoundException(createErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
  throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    // Strips the leading slash to get the asset path
    if(path == null)
      throw new FileNotFoundException(createErrorMessage(uri));

    try
    {
      return this.assetManager.openFd(path);
    }
    catch(IOException exp)
    {
      throw new FileNotFoundException(createErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    String path = uri.getPath().substring(1);
    // Stays 0 when the asset cannot be opened, and 0 selects the cursor without a size column.
    long byteSize = 0L;
    if(path != null)
    {
      try
      {
        AssetFileDescriptor fd = this.assetManager.openFd(path);
        if(fd != null)
        {
          byteSize = fd.getLength();
          try
          {
            // Only the length was needed, so the descriptor is closed at once and any failure to
            // close is ignored.
            fd.close();
          }
          catch(IOException ioe)
          {
            // Ignore it
          }
        }
      }
      catch(IOException exp)
      {
        // Fail silently
      }
    }
    String[] columns;
    MatrixCursor cursor;
    // For the path /img/a.jpg with a 5000-byte asset the row is a.jpg, 5000, image/jpeg, a.jpg;
    // DATA holds only the last path segment, not a file path.
    if(byteSize == 0L)
    {
      columns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
        };
      cursor = new MatrixCursor(columns);
      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
    }
    else
    {
      columns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
        };
      cursor = new MatrixCursor(columns);
      cursor.addRow(new Object[] { uri.getLastPathSegment(), Long.valueOf(byteSize), "image/jpeg", uri.getLastPathSegment() });
    }
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
