// Stand-in for yzq zxing's CaptureActivity (not served by any registry here): the scan screen, which would return the scanned text in extra "codedContent"; no camera decoding here, so it finishes at once with RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
