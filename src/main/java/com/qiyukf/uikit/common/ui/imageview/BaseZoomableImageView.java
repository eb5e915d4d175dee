/*
 * Draws a bitmap scaled to fit the view and centred, then multiplied by scale and shifted by panX
 * and panY. One GestureDetector turns touches into listener calls or panning. Subclasses share
 * scale, panX and panY and change scale, and setImageBitmap resets all three. Each touch first
 * tells the pager whether it may intercept, so a zoomed image keeps drags for panning.
 */
package com.qiyukf.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows one bitmap fitted into the view, centred. Taps, long presses and downward flings go to
 * the gesture listener; while zoomed in (see the subclass), a drag pans the image and the pager
 * does not take the touch.
 */
public class BaseZoomableImageView extends View {

    protected Bitmap bitmap;

    protected final Matrix matrix = new Matrix();

    /**
     * 1 is the fitted size.
     */
    protected float scale = 1f;

    protected float panX, panY;

    private ImageGestureListener gestureListener;

    private ViewPager viewPager;

    private final GestureDetector gestureDetector;

    public BaseZoomableImageView(Context context) {
        this(context, null);
    }

    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent return true for the down event, so the
                // view keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onImageGestureSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onImageGestureLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning works only while zoomed in. The distances are the previous point minus
                // the current one, hence the subtraction.
                if (scale > 1f) {
                    panX -= distanceX;
                    panY -= distanceY;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts as downward when vertical speed is positive and larger than
                // horizontal. For example, velocityY 1200 with velocityX -300 calls the listener,
                // but velocityY 800 with velocityX 900 does not.
                if (scale <= 1f && velocityY > Math.abs(velocityX) && gestureListener != null) {
                    gestureListener.onImageGestureFlingDown();
                }
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        scale = 1f;
        panX = 0;
        panY = 0;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageGestureListener(ImageGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewPager != null) {
            // This is passed on every event, so the pager can intercept again as soon as scale is
            // back to 1.
            viewPager.requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // fit is the largest scale at which the whole bitmap fits. A 1000x500 bitmap in a 500x500
        // view gives min(0.5, 1) = 0.5, so it is drawn 500x250 and offset 125 down at scale 1.
        float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float s = fit * scale;
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2 + panX, (getHeight() - bitmap.getHeight() * s) / 2 + panY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
