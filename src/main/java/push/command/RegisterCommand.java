package push.command;

/**
 * The push service's answer to a registration (code 3): the request id and its status code.
 */
public final class RegisterCommand extends ResponseCommand {
    public RegisterCommand() {
        super(3);
    }

    @Override
    public final String toString() {
        return "RegisterCommand";
    }
}
