/*
 * Answers MediaScannerConnection.scanFile synchronously from the content provider behind the
 * MediaStore images Uri, so code that waits for a scan callback gets its content Uri within the
 * same call.
 */
package com.dalnotro.editor.image.enhancer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's media scanner (Robolectric's records the paths but never answers): each scanned path is answered with
 * its content Uri from the MediaStore stand-in (null when it has no row), as the device's scanner does.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = null;
            // Looks the path up by its _data column; a null cursor or no matching row leaves the
            // Uri null.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            }
            // Called once per path, in order, even when there is no row; a null callback is
            // skipped.
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
