// Stand-in for dlazaro66's QRCodeReaderView (not served by any registry here): a plain View that keeps the scanner settings the app sets; it opens no camera and decodes nothing.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    /**
     * Called with the decoded text and the corner points of the code.
     */
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;
    private long autofocusInterval;
    private boolean backCamera;
    private boolean torchEnabled;
    private boolean previewing;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        this.decodingEnabled = enabled;
    }

    public void setAutofocusInterval(long intervalMillis) {
        this.autofocusInterval = intervalMillis;
    }

    public void setBackCamera() {
        this.backCamera = true;
    }

    public void setTorchEnabled(boolean enabled) {
        this.torchEnabled = enabled;
    }

    /**
     * Starts the preview (ScanActivity calls it in onResume).
     */
    public void startCamera() {
        previewing = true;
    }

    /**
     * Stops the preview (ScanActivity calls it once a code is read).
     */
    public void stopCamera() {
        previewing = false;
    }
}
