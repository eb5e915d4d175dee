/*
 * Adds pinch zoom by feeding every touch to a ScaleGestureDetector before the base view's own
 * handling. The result goes into the shared scale, which the base view draws with and checks
 * before panning.
 */
package com.qiyukf.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable image view that zooms with two fingers, between the fitted size and 4 times it.
 */
public class MultiTouchZoomableImageView extends BaseZoomableImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;

    public MultiTouchZoomableImageView(Context context) {
        this(context, null);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale and is clamped to 1 to 4. For example,
                // scale 3 with factor 1.5 gives 4.5, which is kept at 4. Back at 1, the pan is
                // cleared so the image is centred again.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                if (scale == 1f) {
                    panX = 0;
                    panY = 0;
                }
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Drops the image, for a page that leaves the pager.
     */
    public void clear() {
        setImageBitmap(null);
    }
}
