package com.qiyukf.nimlib.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

/**
 * 文件名工具: a file's name without its folder and extension, which callers give a (new)
 * extension of their own.
 */
public final class FileNameUtils {

    /**
     * The part after the last '/', without its extension; null for a null path.
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        return withoutExtension(path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * The display name the content provider gives, else the last path segment of the uri, without
     * its extension.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (!TextUtils.isEmpty(name)) {
                        return withoutExtension(name);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return withoutExtension(uri.getLastPathSegment());
    }

    private static String withoutExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }
}
