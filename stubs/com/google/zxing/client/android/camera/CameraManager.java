// Stand-in for the zxing CameraManager shipped inside dlazaro66's QRCodeReaderView AAR (not served by any registry here): the scan screen's camera driver; like the stand-in QRCodeReaderView it opens no camera, so there is nothing to stop or close.
package com.google.zxing.client.android.camera;

import android.content.Context;

public class CameraManager {

    public CameraManager(Context context) {
    }

    /**
     * Stops the camera preview; no preview runs here.
     */
    public void stopPreview() {
    }

    /**
     * Releases the camera; none is held here.
     */
    public void closeDriver() {
    }
}
