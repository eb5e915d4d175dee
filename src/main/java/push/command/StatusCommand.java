package push.command;

/**
 * A request status from the push service (code 6): the request id and its status code.
 */
public final class StatusCommand extends ResponseCommand {
    public StatusCommand() {
        super(6);
    }

    @Override
    public final String toString() {
        return "StatusCommand";
    }
}
