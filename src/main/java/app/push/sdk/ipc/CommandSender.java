package app.push.sdk.ipc;

import android.content.Context;
import android.content.Intent;

import app.push.PushCommand;
import app.util.DebugConfig;

/**
 * Sends a command to the push service package as an Intent to its push service.
 */
public final class CommandSender {

    /**
     * A failure to start the service is logged and the command dropped.
     */
    public static void send(Context context, String packageName, PushCommand command) {
        Intent intent = new Intent("com.vivo.pushservice.action.PUSH_SERVICE");
        intent.setPackage(packageName);
        command.toIntent(intent);
        try {
            context.startService(intent);
        } catch (Exception e) {
            DebugConfig.logException("CommandSender", "send " + command + " to " + packageName + " error", e);
        }
    }
}
