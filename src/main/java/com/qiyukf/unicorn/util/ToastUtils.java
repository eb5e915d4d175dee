/*
 * Shows short toasts of a string resource from any thread. Each public entry point forwards to one
 * private show that builds the toast on the main thread.
 */
package com.qiyukf.unicorn.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.qiyukf.unicorn.Unicorn2;

/**
 * Short toasts of a string resource, shown on the main thread from any thread.
 */
public final class ToastUtils {

    public static void show(int resId) {
        show(resId, false);
    }

    public static void showToast(int resId) {
        show(resId, false);
    }

    /**
     * Looks the same as a plain toast: no style sets a failure apart.
     */
    public static void showFailToast(int resId) {
        show(resId, false);
    }

    public static void showToastCenter(int resId) {
        show(resId, true);
    }

    private static void show(final int resId, final boolean center) {
        Runnable show = () -> {
            Toast toast = Toast.makeText(Unicorn2.getContext(), resId, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        // If the caller is already on the main thread, the toast shows at once. Otherwise it is
        // posted and appears after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
