package app.push.sdk.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

/**
 * Sent to the push service in place of a command when the service is disabled. It carries no
 * fields.
 */
public final class PushDisabledCommand extends PushCommand {
    public PushDisabledCommand() {
        super(2001);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
    }
}
