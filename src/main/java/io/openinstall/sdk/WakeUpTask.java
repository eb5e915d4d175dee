package io.openinstall.sdk;

import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpListener;

import java.util.HashMap;

/**
 * Has the server decode the link the app was opened with ("u", left out when there is none),
 * reports the wake-up once decoded, and hands the result to the listener on the main thread.
 */
class WakeUpTask extends BaseTask {
    private final Uri uri;
    private final AppWakeUpListener listener;

    WakeUpTask(AppComponents p, Uri uri, AppWakeUpListener listener) {
        super(p);
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<>();
        if (uri != null) {
            params.put("u", uri.toString());
        }
        ApiResult result = logger.decodeWakeupUrl(params);
        handleData(result.getRawData());
        String data = null;
        String error = null;
        if (result.getStatus() == ApiResult.Status.SUCCESS) {
            data = result.getData();
            logger.reportWakeup(params);
        } else {
            error = result.getMessage();
        }
        final String decoded = data;
        final String message = error;
        taskParams.getMainHandler().post(() -> listener.onWakeUpFinish(decoded, message));
    }
}
