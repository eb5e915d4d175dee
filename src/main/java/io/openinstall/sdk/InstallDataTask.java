package io.openinstall.sdk;

import android.text.TextUtils;

import com.fm.openinstall.listener.AppInstallListener;

/**
 * Hands the install parameters that init stored to the listener, on the main thread. They are
 * handed out once unless persistent is true.
 */
class InstallDataTask extends BaseTask {
    private final Boolean persistent;
    private final int delay;
    private final AppInstallListener listener;

    InstallDataTask(AppComponents p, Boolean persistent, int delay, AppInstallListener listener) {
        super(p);
        this.persistent = persistent;
        this.delay = delay;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Waits up to delay seconds for an init still running; a finished init answers at once.
        if (!sessionStore.isSuccess()) {
            try {
                sessionStore.awaitSignal(delay);
            } catch (InterruptedException ignored) {
            }
        }
        String data = null;
        String error = null;
        if (sessionStore.isSuccess()) {
            data = dataStore.getString2("FM_init_data");
            if (!Boolean.TRUE.equals(persistent)) {
                dataStore.putString("FM_init_data", "");
            }
            if (TextUtils.isEmpty(data)) {
                data = null;
            }
        } else if (sessionStore.getStatus() == InitStatus.ERROR) {
            error = dataStore.getString2("FM_init_msg");
        } else {
            error = "init not finished";
        }
        final String result = data;
        final String message = error;
        taskParams.getMainHandler().post(() -> listener.onInstallFinish(result, message));
    }
}
