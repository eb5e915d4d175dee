/*
 * A command with code 2011 carrying a single mode-type integer; in CommandFactory that code
 * reaches ClientCommandHandler.
 */
package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

public final class PushModeCommand extends PushCommand {
    /**
     * Defaults to 0, and readFields also falls back to 0 when the key is absent. Only readFields
     * changes it.
     */
    private int modeType = 0;

    public PushModeCommand() {
        super(2011);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putInt("com.bbk.push.ikey.MODE_TYPE", this.modeType);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        this.modeType = bundleWrapper.getInt("com.bbk.push.ikey.MODE_TYPE", 0);
    }

    public final int getModeType() {
        return this.modeType;
    }

    /**
     * Returns true for every instance of this type.
     */
    @Override
    public final boolean isModeCommand() {
        return true;
    }

    @Override
    public final String toString() {
        return "PushModeCommand";
    }
}
