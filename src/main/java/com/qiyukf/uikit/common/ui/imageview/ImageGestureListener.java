package com.qiyukf.uikit.common.ui.imageview;

/**
 * Gestures a zoomable image view hands to its screen.
 */
public interface ImageGestureListener {

    void onImageGestureSingleTapConfirmed();

    void onImageGestureLongPress();

    /**
     * A downward fling while the image is not zoomed in.
     */
    void onImageGestureFlingDown();
}
