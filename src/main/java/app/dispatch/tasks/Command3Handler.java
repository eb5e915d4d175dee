package app.dispatch.tasks;

import app.push.PushCommand;
import push.command.RegisterCommand;

/**
 * The push service answered a registration: the status is recorded for its request id.
 */
final class Command3Handler extends BaseHandler {
    Command3Handler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        RegisterCommand answer = (RegisterCommand) command;
        handler.notifyStatusChanged(answer.getRequestId(), answer.getStatusMsgCode());
    }
}
