package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

/**
 * Asks the push service for the app's token (code 2000). It carries no fields.
 */
public final class TokenCommand extends PushCommand {
    public TokenCommand() {
        super(2000);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
    }

    @Override
    public final String toString() {
        return "TokenCommand";
    }
}
