package com.qiyukf.uikit.common.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qiyukf.unicorn.R;

/**
 * Base of the SDK's screens. The app's theme has no action bar; a screen whose hasTitleBar() is
 * true takes the SDK's theme with one, showing its title.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hasTitleBar()) {
            setTheme(R.style.ysf_activity_title_bar_theme);
        }
        super.onCreate(savedInstanceState);
    }

    protected boolean hasTitleBar() {
        return true;
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }
}
