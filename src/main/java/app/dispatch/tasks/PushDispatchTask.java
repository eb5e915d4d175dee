/*
 * Treats the incoming command as a status command and posts a TagDispatchRunnable that wraps it
 * with this handler through TaskDispatcher.
 */
package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.StatusCommand;

final class PushDispatchTask extends BaseHandler {
    PushDispatchTask(PushCommand cmd) {
        super(cmd);
    }

    @Override
    protected final void handle(PushCommand cmd) {
        // Any other command type fails here with a ClassCastException.
        final StatusCommand status = (StatusCommand) cmd;
        TaskDispatcher.post(new TagDispatchRunnable(this, status));
    }
}
