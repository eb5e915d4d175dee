/*
 * Checks that DragControlView follows vertical finger movement by shifting its top and bottom
 * while keeping its height, stops at the top of its parent, and tells a drag from a tap so that
 * only the tap fires the click listener. Touch events are built by hand and dispatched straight to
 * the view. The main looper is idled after each ACTION_UP so that any posted click has run before
 * the flag is checked.
 */
package com.qiyukf.unicorn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragControlViewTest {

    /**
     * Every event uses x = 10 and the same down and event time; only the action and y vary,
     * because only vertical movement is under test.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void dragsVerticallyAndADragIsNoClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        DragControlView view = new DragControlView(activity);
        root.addView(view, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        // The view is laid out by hand at top 100 and bottom 150 (height 50), so the drag
        // arithmetic below has a known start.
        view.layout(0, 100, 100, 150);
        final boolean[] clicked = new boolean[1];
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 360));
        // Moving from y 300 to 360 is a 60 px delta: top 100 + 60 = 160 and bottom 150 + 60 = 210.
        assertEquals(160, view.getTop());
        assertEquals(210, view.getBottom());
        // Dragging above the top stops at 0, keeping the height.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0));
        assertEquals(0, view.getTop());
        assertEquals(50, view.getBottom());
        // The view consumes the UP that ends the drag, yet the flag stays false after idling,
        // which shows the drag was not turned into a click.
        assertTrue(view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clicked[0]);

        // A tap that stays in place is a click.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20));
        // DOWN at y 20 and UP at y 22 is a 2 px move, which the view treats as staying in place.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 22));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicked[0]);
    }
}
