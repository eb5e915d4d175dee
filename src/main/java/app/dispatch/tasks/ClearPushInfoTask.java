/*
 * Handles a clear-cache command by logging the package name and wiping the push cache. The
 * command's contents are never read.
 */
package app.dispatch.tasks;

import app.push.PushCommand;
import app.util.DebugConfig;
import app.util.PushCacheManager;

final class ClearPushInfoTask extends BaseHandler {
    ClearPushInfoTask(PushCommand cmd) {
        super(cmd);
    }

    @Override
    protected final void handle(PushCommand cmd) {
        DebugConfig.log("OnClearCacheTask", "delete push info " + context.getPackageName());
        PushCacheManager.getInstance(context).clear();
    }
}
