package com.qiyukf.unicorn.util.storage;

import android.content.Context;
import android.os.Environment;

import com.qiyukf.unicorn.util.ScopedStorageUtils;

import java.io.File;

/**
 * Where the SDK writes: its own folders (see com.qiyukf.unicorn.utils.storage.StorageUtils) and
 * the folder pictures the user saves go to.
 */
public final class StorageUtils {

    /**
     * The path for a file of that name in the type's folder, which is created if missing; null
     * when the SDK has no context.
     */
    public static String getWritePath(String fileName, StorageType type) {
        return com.qiyukf.unicorn.utils.storage.StorageUtils.getWritePath(fileName, type.getStoragePath());
    }

    /**
     * Whether the type's folder can be had.
     */
    public static boolean isStorageReady(StorageType type) {
        String dir = getWritePath("", type);
        return dir != null && new File(dir).isDirectory();
    }

    /**
     * The folder (ending in a separator) saved pictures go to: the public Pictures folder, or
     * under scoped storage the app's own, from where they are handed to the gallery.
     */
    public static String getPictureDir(Context context) {
        File dir = ScopedStorageUtils.isScopedStorage()
                ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getSaveDir(Context context) {
        return getPictureDir(context);
    }
}
