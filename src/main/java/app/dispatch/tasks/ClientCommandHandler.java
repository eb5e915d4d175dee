package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.PushTask;
import app.push.sdk.ipc.CommandSender;
import app.push.sdk.model.PushPackageInfo;
import app.util.DebugConfig;
import app.util.ProcessUtils;

/**
 * Forwards a command built in this process to the push service; without one it is dropped.
 */
class ClientCommandHandler extends PushTask {
    ClientCommandHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        PushPackageInfo info = ProcessUtils.findPushPackage(this.context);
        if (info == null) {
            DebugConfig.w("ClientCommandHandler", "no push service for " + command);
            return;
        }
        CommandSender.send(this.context, info.getPackageName(), command);
    }
}
