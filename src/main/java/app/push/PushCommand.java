/*
 * Base class for push commands, each identified by an integer code and carrying the client package
 * name. Subclasses supply writeFields and readFields. The final methods here write the shared keys
 * and then call writeFields, and readFromBundle restores the package name before calling
 * readFields. toIntent stores the method as a name looked up from Connection, while writeToIntent
 * stores the raw code under the same key.
 */
package app.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.DebugConfig;

public abstract class PushCommand {
    private String clientPkgName;
    private int command = -1;

    /**
     * A code below zero throws IllegalArgumentException, so every constructed command has a code
     * of 0 or more.
     */
    public PushCommand(int command) {
        if (command < 0)
            throw new IllegalArgumentException("PushCommand: the value of command must > 0.");
        this.command = command;
    }

    /**
     * The shared keys go in before the subclass fields, so a subclass key with the same name would
     * overwrite them.
     */
    private void writeCommon(BundleWrapper bundleWrapper) {
        bundleWrapper.putInt("command", this.command);
        bundleWrapper.putString("client_pkgname", this.clientPkgName);
        writeFields(bundleWrapper);
    }

    protected abstract void writeFields(BundleWrapper paramBundleWrapper);

    protected abstract void readFields(BundleWrapper paramBundleWrapper);

    public final String getClientPkgName() {
        return this.clientPkgName;
    }

    public final void toIntent(Intent intent) {
        BundleWrapper bundleWrapper = BundleWrapper.fromIntent(intent);
        if (bundleWrapper == null) {
            DebugConfig.e("PushCommand", "bundleWapper is null");
            return;
        }
        writeMethod(bundleWrapper);
        Bundle bundle = bundleWrapper.getBundle();
        if (bundle != null)
            intent.putExtras(bundle);
    }

    public final void writeMethod(BundleWrapper bundleWrapper) {
        // An unknown code gives an empty method name rather than null.
        String str = Connection.getMethodName(this.command);
        if (str == null)
            str = "";
        bundleWrapper.putString("method", str);
        writeCommon(bundleWrapper);
    }

    public final void setClientPkgName(String clientPkgName) {
        this.clientPkgName = clientPkgName;
    }

    public final void writeToIntent(Intent intent) {
        BundleWrapper localBundleWrapper = BundleWrapper.fromIntent(intent);

        if (localBundleWrapper == null) {
            DebugConfig.e("PushCommand", "bundleWapper is null");
            return;
        }
        localBundleWrapper.putInt("method", this.command);
        writeCommon(localBundleWrapper);

        Bundle localBundle = localBundleWrapper.getBundle();
        if (localBundle != null) {
            intent.putExtras(localBundle);
        }
    }

    public final int getCommand() {
        return this.command;
    }

    /**
     * The wrapper's own package name takes precedence; the client_pkgname extra is the fallback
     * when it is null or empty.
     */
    public final void readFromBundle(BundleWrapper bundleWrapper) {
        String pkgName = bundleWrapper.getPkgName();

        if (!TextUtils.isEmpty(pkgName)) {
            this.clientPkgName = pkgName;
        } else {
            this.clientPkgName = bundleWrapper.getString("client_pkgname");
        }
        readFields(bundleWrapper);
    }

    public boolean isSilent() {
        return false;
    }

    public boolean isModeCommand() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
