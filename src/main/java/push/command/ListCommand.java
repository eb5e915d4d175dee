package push.command;

import java.util.ArrayList;

/**
 * Sets (add true) or deletes tags for the app; the request id comes back in the answer.
 */
public final class ListCommand extends AuthCommand {
    public ListCommand(boolean add, String requestId, String pkgName, ArrayList<String> tags) {
        super(add, requestId, pkgName, prefixed("tag/", tags));
    }

    @Override
    public final String toString() {
        return "ListCommand";
    }
}
