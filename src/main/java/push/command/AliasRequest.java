package push.command;

import app.push.BundleWrapper;

/**
 * The push service's answer about an alias: codes 10 and 11 share this class, the code being
 * passed in.
 */
public final class AliasRequest extends ResponseCommand {
    private String alias;

    public AliasRequest(int code) {
        super(code);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        super.writeFields(bundleWrapper);
        bundleWrapper.putString("alias", this.alias);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        super.readFields(bundleWrapper);
        this.alias = bundleWrapper.getString("alias");
    }

    public final String getAlias() {
        return this.alias;
    }

    @Override
    public final String toString() {
        return "AliasRequest(" + getCommand() + ")";
    }
}
