/*
 * Copies a picture file into the shared gallery. First a MediaStore entry is created in Pictures,
 * then the file's bytes are streamed into it, and the entry is deleted if the copy fails, so a
 * failed save leaves no empty picture behind.
 */
package com.qiyukf.unicorn.util.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Puts a picture file into the device's gallery through MediaStore (Pictures folder), as scoped
 * storage requires.
 */
public final class GalleryUtils {

    /**
     * True once the gallery holds a copy of the file.
     */
    public static boolean insertImage(Context context, File file) {
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // When the MIME type cannot be guessed from the name, as for a name with no extension, the
        // picture is filed as JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType == null ? "image/jpeg" : mimeType);
        // RELATIVE_PATH is a MediaStore column that only exists from Android 10, the
        // scoped-storage release.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        // The insert makes an empty entry and returns its uri; a null uri means the provider
        // refused, so nothing needs cleaning up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes the half-written entry. Both streams have already been closed by
            // try-with-resources before this catch runs.
            resolver.delete(uri, null, null);
            return false;
        }
    }

    public static boolean saveToGallery(Context context, File file) {
        return insertImage(context, file);
    }
}
