/*
 * Checks an authentication command before forwarding it to the push package found for this
 * context. Failures report a status for the auth request id through PushClientManager: 1005 when
 * no package is found, or the nonzero result of PushResultRunnable.verify. A disabled package
 * reports 1004. Only a zero verify result or a disabled package leads to CommandSender.send.
 */
package app.dispatch.tasks;

import app.push.PushClientManager;
import app.push.PushCommand;
import app.push.PushTask;
import push.command.AuthCommand;
import app.push.sdk.command.PushDisabledCommand;
import app.push.sdk.ipc.CommandSender;
import app.push.sdk.model.PushPackageInfo;
import app.util.ProcessUtils;
import app.push.sdk.util.PushResultRunnable;

final class VerifyHandler extends PushTask {
    VerifyHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        AuthCommand authCommand = (AuthCommand) command;
        PushPackageInfo readAuthInfo = ProcessUtils.findPushPackage(this.context);
        if (readAuthInfo == null) {
            PushClientManager.getInstance().notifyStatusChanged(authCommand.getAuthRequestId(), 1005);
            return;
        }
        String packageName = readAuthInfo.getPackageName();
        if (readAuthInfo.isDisabled()) {
            // The target package is disabled: forward a replacement command instead
            PushClientManager.getInstance().notifyStatusChanged(authCommand.getAuthRequestId(), 1004);
            command = new PushDisabledCommand();
        } else {
            // A nonzero result is both the status reported and the reason to stop. Zero lets the
            // original auth command through unchanged.
            int resultCode = PushResultRunnable.verify(authCommand);
            if (resultCode != 0) {
                PushClientManager.getInstance().notifyStatusChanged(authCommand.getAuthRequestId(), resultCode);
                return;
            }
        }
        // packageName is read before the branch, so the disabled path and the verified path both
        // send to the same package.
        CommandSender.send(this.context, packageName, command);
    }
}
