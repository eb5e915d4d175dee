package com.qiyukf.unicorn.utils.storage;

import android.content.Context;

import com.qiyukf.nimlib.NimContext;

import java.io.File;

/**
 * The SDK's storage: "com.qiyukf.unicorn/" in the app's external files folder, or in its private
 * files folder when there is no external one.
 */
public final class StorageUtils {

    private static final String SDK_ROOT_DIRECTORY_NAME = "com.qiyukf.unicorn/";

    /**
     * The path for a file of that name in the type's folder, which is created if missing; null
     * when the SDK has no context.
     */
    public static String getWritePath(String fileName, StorageType type) {
        return getWritePath(fileName, type.getStoragePath());
    }

    /**
     * The same for a folder (ending in "/") under the SDK's storage.
     */
    public static String getWritePath(String fileName, String folder) {
        Context context = NimContext.getContext();
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, SDK_ROOT_DIRECTORY_NAME + folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
