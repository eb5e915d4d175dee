package app.dispatch.tasks;

import app.push.PushCommand;
import push.command.ReportCommand;

/**
 * The push service answered a report: the status is recorded for its request id.
 */
final class Command4Handler extends BaseHandler {
    Command4Handler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        ReportCommand answer = (ReportCommand) command;
        handler.notifyStatusChanged(answer.getRequestId(), answer.getStatusMsgCode());
    }
}
