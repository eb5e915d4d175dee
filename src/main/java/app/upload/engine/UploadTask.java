package app.upload.engine;

import android.text.TextUtils;

import app.config.AppContext;

/**
 * One tick of the UT upload chain (UploadEngine). Uploads are off while the app names no upload
 * server (AppContext.getUploadUrl).
 */
public abstract class UploadTask implements Runnable {

    public static boolean isDisabled() {
        return TextUtils.isEmpty(AppContext.getUploadUrl());
    }

    /**
     * Called when an upload fails; nothing by default.
     */
    public void onError() {
    }
}
