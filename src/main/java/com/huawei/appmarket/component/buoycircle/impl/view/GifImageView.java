/*
 * Plays an animated GIF named by the android:src attribute using android.graphics.Movie. The image
 * is decoded once at construction. onMeasure sets the scale so the image fills the width it is
 * given, and onDraw draws the frame for the current time and invalidates, which keeps the
 * animation looping.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView {
    private int resourceId;
    private Movie movie;
    private long movieStart;
    private float scale;

    /**
     * The attribute set must be non-null because init reads android:src from it.
     */
    public GifImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.movieStart = 0L;
        init(attributeSet);
    }

    private void drawMovie(Canvas canvas) {
        // Time is measured with uptimeMillis, and the first draw records the start time.
        long currentThreadTimeMillis = SystemClock.uptimeMillis();
        if (this.movieStart == 0) {
            this.movieStart = currentThreadTimeMillis;
        }
        Movie movie = this.movie;
        if (movie != null) {
            int duration = movie.duration();
            // Single-frame images report a duration of 0
            int frameTime = duration > 0 ? (int) ((currentThreadTimeMillis - this.movieStart) % duration) : 0;
            // For example, a 1000 ms GIF drawn 2350 ms after start shows the frame at 350 ms.
            this.movie.setTime(frameTime);
            canvas.save(1);
            canvas.scale(this.scale, this.scale);
            this.movie.draw(canvas, 0.0f, 0.0f);
            canvas.restore();
            // Calling invalidate schedules the next onDraw, so frames keep advancing without any
            // timer.
            invalidate();
        }
    }

    private void init(AttributeSet attributeSet) {
        // Software rendering, because Movie draws through the software canvas path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.resourceId = attributeSet.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        InputStream inputStream = getResources().openRawResource(this.resourceId);
        try {
            this.movie = Movie.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // Nothing more to do once decoding has finished.
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMovie(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.movie != null) {
            int width = this.movie.width();
            int height = this.movie.height();
            int size = View.MeasureSpec.getSize(widthMeasureSpec);
            // The scale is the given width divided by the GIF's width. For example, a 100×50 GIF
            // in a 300 px width gets a scale of 3 and a measured height of 150.
            this.scale = 1.0f / ((float) width / size);
            setMeasuredDimension(size, (int) (height * this.scale));
            return;
        }
        // Without a decoded movie, the view falls back to the suggested minimum size.
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

    public GifImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.movieStart = 0L;
        init(attributeSet);
    }
}
