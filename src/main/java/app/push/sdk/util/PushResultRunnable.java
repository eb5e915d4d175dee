package app.push.sdk.util;

import android.text.TextUtils;

import push.command.AuthCommand;

/**
 * Checks an auth command before it goes to the push service.
 */
public final class PushResultRunnable {

    /**
     * 0 when the command names its app and carries entries; 1001 without an app package, 1002
     * without entries.
     */
    public static int verify(AuthCommand command) {
        if (TextUtils.isEmpty(command.getClientPkgName())) {
            return 1001;
        }
        if (command.getList() == null || command.getList().isEmpty()) {
            return 1002;
        }
        return 0;
    }
}
