package push.command;

/**
 * The push service's answer to a report (code 4): the request id and its status code.
 */
public final class ReportCommand extends ResponseCommand {
    public ReportCommand() {
        super(4);
    }

    @Override
    public final String toString() {
        return "ReportCommand";
    }
}
