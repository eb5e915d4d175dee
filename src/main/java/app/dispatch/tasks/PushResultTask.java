/*
 * Treats the command as an Event and posts an EventTask that wraps it with this handler through
 * TaskDispatcher.
 */
package app.dispatch.tasks;

import app.push.PushCommand;
import app.push.TaskDispatcher;
import push.command.Event;

final class PushResultTask extends BaseHandler {
    PushResultTask(PushCommand cmd) {
        super(cmd);
    }

    @Override
    protected final void handle(PushCommand cmd) {
        // Any other command type fails here with a ClassCastException.
        Event event = (Event) cmd;
        TaskDispatcher.post(new EventTask(this, event));
    }
}
