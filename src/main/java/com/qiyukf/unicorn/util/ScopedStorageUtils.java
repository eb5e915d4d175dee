package com.qiyukf.unicorn.util;

import android.os.Build;

/**
 * Whether the device has scoped storage (Android 10 and later), where shared media goes through
 * MediaStore instead of plain files.
 */
public final class ScopedStorageUtils {

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
