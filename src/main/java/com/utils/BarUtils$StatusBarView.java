/*
 * A plain View subclass with just the two standard constructors, so it can be created in code or
 * inflated from XML with attributes.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarUtils$StatusBarView extends View {
    public BarUtils$StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarUtils$StatusBarView(Context context) {
        super(context);
    }
}
