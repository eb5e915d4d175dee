/*
 * A frame layout for the emoji area whose height is set from BottomLayoutHelper's clamped keyboard
 * height when it is created, and which can be forced to zero size. setHide makes the next measure
 * pass mark it gone and measure it at 0 by 0. setKeyboardShowing makes setVisibility ignore
 * requests to become visible while the flag is set, and show bypasses that check.
 */
package com.qiyukf.uikit.session.module.input;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MessageBottomContainer extends FrameLayout {

    private static final String TAG = "CustomBottomContainer";

    private boolean isKeyboardShowing = false;
    private boolean isHide = false;

    public MessageBottomContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        refreshHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // A hidden container is measured at exactly 0 by 0. The setVisibility(GONE) here goes
        // through the override below, which leaves isHide set.
        if (isHide) {
            setVisibility(View.GONE);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void refreshHeight() {

        // Skipped in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        // At construction getHeight is 0 and the valid height is at least 200 dp, so the update is
        // always posted when called from init.
        int height = getHeight();
        int needHeight = BottomLayoutHelper.getValidBottomHeight();

        if (height == needHeight) {
            return;
        }

        // Runs once the view is attached and has its parent's layout params. The height is re-read
        // at that moment rather than captured now, and a MATCH_PARENT width is used only when no
        // params exist.
        Runnable refreshHeightRunnable = new Runnable() {
            @Override
            public void run() {

                ViewGroup.LayoutParams lp = getLayoutParams();

                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BottomLayoutHelper.getValidBottomHeight());
                } else {
                    lp.height = BottomLayoutHelper.getValidBottomHeight();
                }

                setLayoutParams(lp);
            }
        };

        post(refreshHeightRunnable);
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public void setKeyboardShowing(boolean isKeyboardShowing) {
        this.isKeyboardShowing = isKeyboardShowing;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Becoming visible clears the hide flag even if the request is then ignored below, so
            // later measures no longer force zero size.
            isHide = false;
        }

        if (visibility == getVisibility()) {
            return;
        }

        // stay hidden while the keyboard is showing
        if (isKeyboardShowing && visibility == VISIBLE) {
            return;
        }
        super.setVisibility(visibility);
    }

    public void show() {
        // Calls FrameLayout's setVisibility directly, skipping the keyboard check and the isHide
        // reset.
        super.setVisibility(View.VISIBLE);
    }

    public MessageBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MessageBottomContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


}
