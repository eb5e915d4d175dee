/*
 * Carries a reporter type and a map of string parameters under code 2012, storing the whole map as
 * one Serializable value in the bundle. The long constructor sets the type, and setParams supplies
 * the map before writeFields runs.
 */
package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;
import java.util.HashMap;

public final class ReporterCommand extends PushCommand {
    private HashMap<String, String> params;
    private long reporterType;

    public ReporterCommand() {
        super(2012);
    }

    @Override
    public final void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putSerializable("ReporterCommand.EXTRA_PARAMS", this.params);
        bundleWrapper.putLong("ReporterCommand.EXTRA_REPORTER_TYPE", this.reporterType);
    }

    @Override
    public final void readFields(BundleWrapper bundleWrapper) {
        // The stored Serializable is cast back to HashMap, the same type writeFields stores.
        this.params = (HashMap) bundleWrapper.getSerializable("ReporterCommand.EXTRA_PARAMS");
        // The current reporterType is the fallback, so a bundle without the key keeps 0 on a fresh
        // object, or the value given to the long constructor.
        this.reporterType = bundleWrapper.getLong("ReporterCommand.EXTRA_REPORTER_TYPE", this.reporterType);
    }

    public ReporterCommand(long j) {
        // Delegates to the no-argument constructor so code 2012 is set before the type.
        this();
        this.reporterType = j;
    }

    public final void setParams(HashMap<String, String> hashMap) {
        this.params = hashMap;
    }

    @Override
    public final String toString() {
        return "ReporterCommand（" + this.reporterType + ")";
    }
}
