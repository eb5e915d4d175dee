package in.srain.cube.views.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

public class StoreHouseHeader extends View implements PtrUIHandler {

    private float scale = 1.0f;
    private int liftOffset = -1;
    private float pieceRatio = 0.7f;
    private int offsetRange = -1;
    private float progress = 0;

    private int contentWidth = 0;
    private int contentHeight = 0;
    private int originX = 0;
    private int originY = 0;

    private float pieceAlpha = 0.4f;
    private float fadeStartAlpha = 1.0f;
    private float fadeEndAlpha = 0.4f;

    private int loadingAniDuration = 1000;
    private int loadingDuration = 1000;
    private int pieceAniDuration = 400;

    public ArrayList<StoreHousePiece> pieces = new ArrayList<StoreHousePiece>();

    private Transformation transformation = new Transformation();
    private boolean loading = false;

    private LoadingRunner runner = new LoadingRunner();

    private class LoadingRunner implements Runnable {
        private int tick = 0;
        private int stride = 0;
        private int batchCount = 0;
        private int delay = 0;
        private boolean running = true;

        private void start() {
            running = true;
            tick = 0;
            // With no pieces there is nothing to fade and no interval to divide the duration into.
            if (pieces.size() == 0) {
                return;
            }
            delay = loadingAniDuration / pieces.size();
            stride = loadingDuration / delay;
            batchCount = pieces.size() / stride + 1;
            this.run();
        }

        private void stop() {
            running = false;
            StoreHouseHeader.this.removeCallbacks(this);
        }

        @Override
        public void run() {
            int offsetOfBatch = tick % stride;
            for(int i = 0; i < batchCount; i++) {
                int index = i * stride + offsetOfBatch;
                if(index <= tick) {
                    index = index % pieces.size();
                    StoreHousePiece piece = pieces.get(index);
                    piece.setFillAfter(false);
                    piece.setFillEnabled(true);
                    piece.setFillBefore(false);
                    piece.setDuration(pieceAniDuration);
                    piece.startFade(fadeStartAlpha, fadeEndAlpha);
                }
            }
            tick++;
            if(running) {
                StoreHouseHeader.this.postDelayed(this, delay);
            }
        }
    }

    public StoreHouseHeader(Context context) {
        super(context);
        initDensity();
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDensity();
    }

    public StoreHouseHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDensity();
    }

    private void initDensity() {
        PtrLocalDisplay.init(getContext());
        PtrLocalDisplay.dp2px(1);
        liftOffset = PtrLocalDisplay.dp2px(40);
        offsetRange = PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 2;
    }

    private void startLoading() {
        loading = true;
        runner.start();
        invalidate();
    }

    private void stopLoading() {
        loading = false;
        runner.stop();
    }

    private int getBottomOffset() {
        return getPaddingBottom() + PtrLocalDisplay.dp2px(10);
    }

    private int getTopOffset() {
        return getPaddingTop() + PtrLocalDisplay.dp2px(10);
    }

    private void setProgress(float progress){
        this.progress = progress;

    }

    // Refresh is about to start; nothing to prepare.
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    // Refresh begins: start the loading animation.
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startLoading();
    }

    // Header is reset: stop the loading animation.
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stopLoading();
    }

    // Refresh finished: stop loading and scatter the pieces again.
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopLoading();
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).randomizeOffset(offsetRange);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        setProgress(Math.min(1,indicator.getCurrentPercent()));
        invalidate();
    }

    public int getLoadingAniDuration() {
        return loadingAniDuration;
    }

    public void setLoadingAniDuration(int loadingAniDuration) {
        this.loadingAniDuration = loadingAniDuration;
        this.loadingDuration = loadingAniDuration;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        float p = this.progress;
        final int saveCount = c.save();

        final int count = pieces.size();
        for (int i = 0; i < count; i++) {
            c.save();
            StoreHousePiece piece = pieces.get(i);
            float x = originX + piece.position.x;
            float y = originY + piece.position.y;
            if (loading) {
                piece.getTransformation(getDrawingTime(), transformation);
                c.translate(x, y);
            } else {
                float scaleRatio = 0;
                if (p == 0) {
                    piece.randomizeOffset(offsetRange);
                    continue;
                }
                // each piece starts flying in a bit later than the previous one
                float each = (1 - pieceRatio) * i / count;
                if (p == 1 || p >= (1 - (1 - pieceRatio - each))) {
                    c.translate(x, y);
                    piece.setAlpha(pieceAlpha);
                } else {
                    if (!(p <= each)) {
                        scaleRatio = Math.min(1, (p - each) / pieceRatio);
                    }
                    float offX = piece.offsetX * (1 - scaleRatio);
                    float offY = y + -liftOffset * (1 - scaleRatio);
                    Matrix m = new Matrix();
                    m.postRotate(scaleRatio * 360);
                    m.postScale(scaleRatio, scaleRatio);
                    m.postTranslate(x + offX, offY);
                    piece.setAlpha(scaleRatio * pieceAlpha);
                    c.concat(m);
                }
            }
            piece.draw(c);
            c.restore();
        }
        if (loading) {
            invalidate();
        }

        c.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content spans the pieces added so far; each reaches from its position to its start
        // point and as far the other way.
        contentWidth = 0;
        contentHeight = 0;
        for (StoreHousePiece piece : pieces) {
            contentWidth = Math.max(contentWidth, (int) Math.ceil(piece.position.x + Math.abs(piece.startPoint.x)));
            contentHeight = Math.max(contentHeight, (int) Math.ceil(piece.position.y + Math.abs(piece.startPoint.y)));
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getTopOffset() + contentHeight + getBottomOffset(), MeasureSpec.EXACTLY));
        originX = (getMeasuredWidth() - contentWidth) / 2;
        originY = getTopOffset();
        liftOffset = getTopOffset();
    }
}
