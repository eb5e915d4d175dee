package com.qiyukf.unicorn.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.unicorn.Unicorn2;

/**
 * Keeps the last soft-keyboard height (px) in the SDK's preferences, so the bottom panels open at
 * that height next time.
 */
public final class KeyboardHeightStore {

    private static final String PREFS_NAME = "Unicorn.keyboard";

    private static final String KEY_HEIGHT = "height";

    public static int getSavedHeight(int defaultHeight) {
        return prefs().getInt(KEY_HEIGHT, defaultHeight);
    }

    public static void saveHeight(int height) {
        prefs().edit().putInt(KEY_HEIGHT, height).apply();
    }

    private static SharedPreferences prefs() {
        return Unicorn2.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
