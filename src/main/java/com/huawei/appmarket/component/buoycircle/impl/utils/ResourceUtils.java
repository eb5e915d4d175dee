/*
 * Resolves resource ids by name and type in the host app's package through
 * Resources.getIdentifier, using the application context that init stores in a static field. Until
 * init runs, every lookup returns 0 and getString returns an empty string.
 */
package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.content.Context;

/**
 * Looks the buoy's resources up by name in the host app, whose context init sets.
 */
public class ResourceUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, which lives as long as the process, and not the caller's
        // context.
        appContext = context.getApplicationContext();
    }

    public static String getString(String name) {
        int id = getId(name, "string");
        return id == 0 ? "" : appContext.getResources().getString(id);
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getIdByName(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }
}
