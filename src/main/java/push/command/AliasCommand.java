package push.command;

import java.util.ArrayList;

/**
 * Sets (add true) or deletes aliases for the app; the request id comes back in the answer.
 */
public final class AliasCommand extends AuthCommand {
    public AliasCommand(boolean add, String requestId, String pkgName, ArrayList<String> aliases) {
        super(add, requestId, pkgName, prefixed("ali/", aliases));
    }

    @Override
    public final String toString() {
        return "AliasCommand";
    }
}
