/*
 * Handles a push command by casting it to a heartbeat command and posting a ResponseTask to the
 * dispatcher, so handle itself calls no app code.
 */
package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.HeartbeatCommand;

final class ResponseHandler extends BaseHandler {

    ResponseHandler(PushCommand cmd) {
        super(cmd);
    }

    @Override
    protected final void handle(PushCommand cmd) {
        // Any command that is not a HeartbeatCommand makes this cast throw ClassCastException.
        HeartbeatCommand response = (HeartbeatCommand) cmd;
        // The handler callback runs later through the dispatcher
        ResponseTask task = new ResponseTask(this, response);
        TaskDispatcher.post(task);
    }
}
