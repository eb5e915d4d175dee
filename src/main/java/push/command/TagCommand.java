package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

/**
 * The push service's request to clear the client's push cache (code 9). It carries no fields.
 */
public final class TagCommand extends PushCommand {
    public TagCommand() {
        super(9);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
    }

    @Override
    public final String toString() {
        return "TagCommand";
    }
}
