package app.dispatch.tasks;

import app.push.PushCommand;

/**
 * Code 2007: forwarded to the push service like the other client commands.
 */
final class Command2007Handler extends ClientCommandHandler {
    Command2007Handler(PushCommand command) {
        super(command);
    }
}
