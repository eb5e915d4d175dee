/*
 * A ViewPager whose swipe paging can be switched off at runtime; paging starts enabled.
 */
package cn.telneno.angus999.view.wideget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        // When paging is disabled, the super call is skipped by short-circuit and false is
        // returned, so the pager neither intercepts nor handles touches and swipes never change
        // the page.
        return (this.pagingEnabled) && (super.onInterceptTouchEvent(paramMotionEvent));
    }

    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        return (this.pagingEnabled) && (super.onTouchEvent(paramMotionEvent));
    }

    public void setPagingEnabled(boolean paramBoolean) {
        this.pagingEnabled = paramBoolean;
    }
}
