// Stand-in for yzq zxing's CaptureActivity (not served by any registry here): the scan screen; with no camera here it reads the code held in front of it from codeInView and returns its text in extra "codedContent" (RESULT_CANCELED when there is none).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /**
     * The text of the code in front of the camera, or null when there is none.
     */
    public static String codeInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (codeInView == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", codeInView));
        }
        finish();
    }
}
