package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes, density conversion and the buoy's default place.
 */
public class DensityUtils {
    private static int realScreenWidth;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp2px(context, dp) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A window laid out over the whole screen has no status bar above its y origin.
     */
    public static boolean isFullScreenLayout(WindowManager.LayoutParams params) {
        return params != null && (params.flags & (WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)) != 0;
    }

    /**
     * Default x: the left edge.
     */
    public static int getDefaultX(Context context) {
        return 0;
    }

    /**
     * Default y: a quarter of the screen height down.
     */
    public static int getDefaultY(Context context) {
        return getScreenHeight(context) / 4;
    }

    /**
     * The width of the whole display, status and navigation bars included.
     */
    public static int getRealScreenWidth(Context context) {
        if (realScreenWidth <= 0) {
            refreshRealScreenWidth(context);
        }
        return realScreenWidth;
    }

    /**
     * True for an activity whose window shows the status bar (not FLAG_FULLSCREEN).
     */
    public static boolean isStatusBarVisible(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Re-reads the whole display's size, which changes with rotation.
     */
    public static void refreshRealScreenWidth(Context context) {
        if (context == null) {
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        realScreenWidth = metrics.widthPixels;
    }
}
