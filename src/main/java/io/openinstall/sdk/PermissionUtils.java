/*
 * Checks through the context whether the app, or the process calling it, holds the phone-state
 * permission or both external-storage permissions; each answer reflects the moment of the call.
 */
package io.openinstall.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * READ_PHONE_STATE is a runtime permission on newer Android, so this answer can change while
     * the app runs.
     */
    public static boolean hasPhoneStatePermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Both reading and writing are needed to keep an id in shared storage.
     */
    public static boolean hasStoragePermission(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
