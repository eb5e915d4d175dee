/*
 * Carries a push-service event as a code plus two string lists, written to and read back from a
 * BundleWrapper under fixed keys. The protected constructor lets subclasses such as
 * HeartbeatCommand reuse the same fields under another command code.
 */
package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;
import java.util.ArrayList;

/**
 * An event from the push service (code 8): a code, and header names with their values.
 */
public class Event extends PushCommand {
    private int code;
    private ArrayList<String> headers;
    private ArrayList<String> values;

    public Event() {
        super(8);
    }

    /**
     * Lets a subclass keep these fields but take its own command code, as HeartbeatCommand does
     * with 7.
     */
    protected Event(int command) {
        super(command);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putInt("code", this.code);
        bundleWrapper.putStringArrayList("headers", this.headers);
        bundleWrapper.putStringArrayList("values", this.values);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        // The code reads back as 0 when the bundle has no "code" key.
        this.code = bundleWrapper.getInt("code", 0);
        this.headers = bundleWrapper.getStringArrayList("headers");
        this.values = bundleWrapper.getStringArrayList("values");
    }

    public final int getCode() {
        return this.code;
    }

    public final ArrayList<String> getHeaders() {
        return this.headers;
    }

    public final ArrayList<String> getValues() {
        return this.values;
    }
}
