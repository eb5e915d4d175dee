/*
 * A text view the user can drag vertically, kept between the top of its parent and a limit 80dp
 * above the screen height. onTouchEvent moves the view by the finger's vertical motion and records
 * the new bounds, and a global layout listener applies those bounds again after each layout pass.
 * A release more than 10 pixels from the press point is consumed, so it does not count as a click.
 */
package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.qiyukf.unicorn.util.ScreenUtils;

public class DragControlView extends TextView{

    private int screenHeight;
    private int lastY;
    private int downY;
    private int lastTop;
    private int lastBottom;
    private boolean dragged;

    public DragControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DragControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragControlView(Context context) {
        super(context);
        init();
    }

    private void init(){

        // Lowest allowed position for the view's bottom edge, in pixels.
        screenHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(80.0f);

        lastBottom = ScreenUtils.dpToPx(200.0f);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-applies the dragged position after every layout pass so a relayout does not
                // move the view back. Before the first drag nothing is restored.
                if(dragged){
                    layout(getLeft(), lastTop, getRight(), lastBottom);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getRawY();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Returning true without calling super stops a real drag from firing a click. A
                // release within 10px is passed on to super and can still fire a click.
                if(Math.abs((int) event.getRawY() -downY) > 10){
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
        //偏移量
        int offsetY = (int) event.getRawY() - lastY;
        // ACTION_DOWN also reaches this point with an offset of 0, so a press alone already marks
        // the view as dragged.
        int top = offsetY + getTop();
        int bottom = offsetY + getBottom();

        if(top < 0){
            top = 0;
            bottom = top + getHeight();
        }
        if(bottom > screenHeight){
            // Example: with height 100 and limit 1800, a new top of 1770 gives bottom 1870, so the
            // view is pinned to top 1700 and bottom 1800.
            top = screenHeight - getHeight();
            bottom = screenHeight;
        }
        lastBottom = bottom;
        lastTop = top;
        dragged = true;
        layout(getLeft(),top,getRight(),bottom);
        lastY = (int) event.getRawY();
        return super.onTouchEvent(event);
    }
}
