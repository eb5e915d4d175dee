package com.qiyukf.uikit.session.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.net.transfer.file.FileCreator;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ToastUtils;

/**
 * Records a video for the chat with the device's camera app and keeps it at the path it was
 * started with. The result (RESULT_OK) carries SELECT_VIDEO_TYPE_TAG 0 (recorded) and the path in
 * EXTRA_DATA_FILE_NAME; a cancelled or failed recording gives RESULT_CANCELED.
 */
public class CaptureVideoActivity extends Activity {

    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";

    private static final int REQUEST_RECORD = 1;

    public static void start(Activity activity, String videoFilePath, int requestCode) {
        activity.startActivityForResult(intentOf(activity, videoFilePath), requestCode);
    }

    public static void start(Fragment fragment, String videoFilePath, int requestCode) {
        fragment.startActivityForResult(intentOf(fragment.getContext(), videoFilePath), requestCode);
    }

    private static Intent intentOf(Context context, String videoFilePath) {
        return new Intent(context, CaptureVideoActivity.class).putExtra(EXTRA_DATA_FILE_NAME, videoFilePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.ysf_video_exception);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = getIntent().getStringExtra(EXTRA_DATA_FILE_NAME);
        // The camera app hands back the recording's uri; it is copied to the path asked for.
        if (resultCode == RESULT_OK && data != null && data.getData() != null
                && FileCreator.copyUriToFile(this, data.getData(), path)) {
            setResult(RESULT_OK, new Intent().putExtra("SELECT_VIDEO_TYPE_TAG", 0).putExtra(EXTRA_DATA_FILE_NAME, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
