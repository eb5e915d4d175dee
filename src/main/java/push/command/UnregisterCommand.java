package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

/**
 * Unregisters the app from the push service (code 12). It carries no fields.
 */
public final class UnregisterCommand extends PushCommand {
    public UnregisterCommand() {
        super(12);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
    }

    @Override
    public final String toString() {
        return "UnregisterCommand";
    }
}
