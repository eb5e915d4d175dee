package app.dispatch.tasks;

import app.push.PushCommand;

/**
 * Code 12: forwarded to the push service like the other client commands.
 */
final class Command12Handler extends ClientCommandHandler {
    Command12Handler(PushCommand command) {
        super(command);
    }
}
