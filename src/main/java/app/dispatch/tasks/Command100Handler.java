package app.dispatch.tasks;

import app.push.PushCommand;

/**
 * Code 100: forwarded to the push service like the other client commands.
 */
final class Command100Handler extends ClientCommandHandler {
    Command100Handler(PushCommand command) {
        super(command);
    }
}
