package app.dispatch.tasks;

import app.push.PushCommand;

/**
 * Code 101: forwarded to the push service like the other client commands.
 */
final class Command101Handler extends ClientCommandHandler {
    Command101Handler(PushCommand command) {
        super(command);
    }
}
