/*
 * Holds a badge's size and margins as dp values, all set together through setValues.
 * createLayoutParams turns them into pixel FrameLayout params anchored at the top-right corner.
 * FloatWindowBadge uses those params when a badge is first set up, and reuses the margins alone
 * when adjusting one.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;

public class FloatWindowBadgeParams {
    /**
     * Every field is passed through dpToPx before use, so each holds a dp value.
     */
    private int width;
    private int height;
    private int rightMargin;
    private int leftMargin;
    private int topMargin;
    private int bottomMargin;

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    public int getWidth() {
        return this.width;
    }

    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // TOP | RIGHT pins the badge to the top-right corner of its FrameLayout, and the margins
        // offset it from there.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, getWidth()), DensityUtils.dpToPx(context, getHeight()), Gravity.TOP | Gravity.RIGHT);
        layoutParams.rightMargin = DensityUtils.dpToPx(context, this.rightMargin);
        layoutParams.leftMargin = DensityUtils.dpToPx(context, this.leftMargin);
        layoutParams.topMargin = DensityUtils.dpToPx(context, this.topMargin);
        layoutParams.bottomMargin = DensityUtils.dpToPx(context, this.bottomMargin);
        return layoutParams;
    }

    /**
     * The argument order is right margin before left margin, not left before right. Callers must
     * follow it.
     */
    public void setValues(int width, int height, int rightMargin, int leftMargin, int topMargin, int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public String toString() {
        return "FloatWindowBadgeParams[width=" + this.width + ",height=" + this.height + ",rightMargin=" + this.rightMargin + ",leftMargin=" + this.leftMargin + ",topMargin=" + this.topMargin + ",bottomMargin=" + this.bottomMargin;
    }
}
