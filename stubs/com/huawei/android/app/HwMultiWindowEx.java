// Stands in for EMUI's ROM class com.huawei.android.app.HwMultiWindowEx (multi-window state and its listener); it ships only in Huawei's system image.
package com.huawei.android.app;

/**
 * Holds the window's multi-window state as the system reports it, and tells the registered
 * listener when it changes.
 */
public class HwMultiWindowEx {
    private static boolean inMultiWindowMode;
    private static StateChangeListener listener;

    public static boolean isInMultiWindowMode() {
        return inMultiWindowMode;
    }

    public static void setStateChangeListener(StateChangeListener stateChangeListener) {
        listener = stateChangeListener;
    }

    /**
     * The system side: the window entered or left multi-window mode.
     */
    public static void onModeChanged(boolean inMultiWindow) {
        inMultiWindowMode = inMultiWindow;
        if (listener != null) {
            listener.onModeChanged(inMultiWindow);
        }
    }

    public static class StateChangeListener {
        public void onModeChanged(boolean inMultiWindowMode) {
        }
    }
}
