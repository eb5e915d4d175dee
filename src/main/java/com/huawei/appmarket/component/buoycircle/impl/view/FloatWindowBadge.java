/*
 * Shows a text badge on top of another view. applyParams gives the badge FrameLayout params built
 * from a FloatWindowBadgeParams, a background drawable, centred text and empty text. setTargetView
 * takes the target's place in its parent with a new FrameLayout that holds the target and then the
 * badge. The gravity getter and both layout setters cast the current layout params to
 * FrameLayout.LayoutParams, so they depend on such params already being set, for example by
 * applyParams.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.appmarket.component.buoycircle.impl.utils.ResourceUtils;
import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;

public class FloatWindowBadge extends TextView {
    public FloatWindowBadge(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    public void applyParams(FloatWindowBadgeParams floatWindowBadgeParams) {
        // The check is false both for null params and for params of another type, so both get
        // replaced. A null argument leaves the current params as they are.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams) && floatWindowBadgeParams != null) {
            setLayoutParams(floatWindowBadgeParams.createLayoutParams(getContext()));
        }
        setBackgroundResource(ResourceUtils.getDrawableId("c_dortatro_red_dot"));
        setGravity(Gravity.CENTER);
        // Clears the text, so a new badge shows only its background until a count is set.
        setBadgeCount("");
    }

    public int getBadgeGravity() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }

    public void setBadgeCount(String text) {
        setText(text);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = gravity;
        setLayoutParams(layoutParams);
    }

    /**
     * Changes only the four margins and keeps width, height and gravity. The dp values are
     * converted to pixels on each call. Nothing happens if either the params or the argument is
     * null.
     */
    public void setBadgeLayoutParams(FloatWindowBadgeParams floatWindowBadgeParams) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null && floatWindowBadgeParams != null) {
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), floatWindowBadgeParams.getRightMargin());
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), floatWindowBadgeParams.getLeftMargin());
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), floatWindowBadgeParams.getTopMargin());
            layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), floatWindowBadgeParams.getBottomMargin());
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Wraps the target view in a FrameLayout at its original position so the badge can be drawn on top of it.
     */
    public void setTargetView(View view) {
        // Detaching the badge first lets it be added to the new wrapper. Android refuses to add a
        // child that still has a parent. Passing null just removes the badge.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // If the target has no ViewGroup parent, nothing is wrapped and the badge stays detached.
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // The index is read before removal so the wrapper takes the same slot and sibling
            // order is kept.
            int indexOfChild = viewGroup.indexOfChild(view);
            viewGroup.removeView(view);
            FrameLayout frameLayout = new FrameLayout(getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            frameLayout.setLayoutParams(layoutParams);
            // The target fills the wrapper, and the wrapper inherits the target's old size and
            // position.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewGroup.addView(frameLayout, indexOfChild, layoutParams);
            frameLayout.addView(view);
            // Added after the target, so it is drawn above it.
            frameLayout.addView(this);
        }
    }
}
