package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.NotificationClickCommand;

/**
 * A notification was clicked (code 5): its message goes to the receiver on the main thread.
 */
final class ReplyHandler extends BaseHandler {
    ReplyHandler(PushCommand command) {
        super(command);
    }

    @Override
    protected final void handle(PushCommand command) {
        NotificationClickCommand click = (NotificationClickCommand) command;
        TaskDispatcher.post(new ReplyForwardRunnable(this, click.getNotification()));
    }
}
