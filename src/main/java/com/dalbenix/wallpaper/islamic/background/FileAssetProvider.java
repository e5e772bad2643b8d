/*
 * Serves the app's bundled assets through content URIs, using the URI path without its leading
 * slash as the asset name. Both open methods return an AssetFileDescriptor from the AssetManager
 * taken in onCreate. The query method returns a one-row cursor with the name, the MIME type and,
 * when known, the byte length. Every URI is reported as image/jpeg, and insert, update and delete
 * change nothing.
 */
package com.dalbenix.wallpaper.islamic.background;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every open and query call reads through it, so it is null until the
     * provider has been created.
     */
    private AssetManager assetManager;

    /**
     * Builds the FileNotFoundException message from a string resource, with the URI filled in.
     */
    private static String createOpenFailureMessage(Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type is used for every URI, matching the MIME column that query returns.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading '/', so a URI with path /img/a.jpg opens the asset img/a.jpg.
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException ex) {
                // Wraps the IOException as FileNotFoundException, which is the only checked
                // exception this override may throw.
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }

        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // The MIME filter and options are ignored; this opens exactly the same asset as
        // openAssetFile.
        String path = uri.getPath().substring(1);

        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException ex) {
                throw new FileNotFoundException(createOpenFailureMessage(uri));
            }
        }

        throw new FileNotFoundException(createOpenFailureMessage(uri));

    }

    /**
     * Projection, selection and sort order are ignored, and the result always holds exactly one
     * row for the URI.
     */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {

        String path = uri.getPath().substring(1);

        // Zero means "size unknown": it stays 0 when the asset cannot be opened, and a real
        // zero-byte asset is treated the same way.
        long bytes = 0;

        if (path != null) {
            // calculate the file size
            AssetFileDescriptor afd;

            try {
                afd = assetManager.openFd(path);

                if (afd != null) {
                    bytes = afd.getLength();
                    // The descriptor is closed at once because only its length was needed.
                    afd.close();
                }

            } catch (IOException e) {
                // if the file cannot be opened, the size stays 0
            }
        }
        // When the size is unknown, the SIZE column is left out entirely, so callers get three
        // columns instead of four.
        final String[] columns = bytes == 0 ? new String[]{OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA} : new String[]{OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        final MatrixCursor cursor = new MatrixCursor(columns);

        final Object[] values;

        if (bytes == 0) {
            // Values must line up with the chosen columns; for a 2048-byte asset at /wall.jpg the
            // row is wall.jpg, 2048, image/jpeg, wall.jpg. DATA holds the last path segment, not a
            // filesystem path.
            values = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            values = new Object[]{uri.getLastPathSegment(), bytes, "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
