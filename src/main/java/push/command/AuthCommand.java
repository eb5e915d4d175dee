package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;
import java.util.ArrayList;

/**
 * A request to set (add) or delete tags or aliases, which VerifyHandler checks before forwarding it
 * to the push service (code 2006). Entries carry the "tag/" or "ali/" prefix that the answers
 * (SetTagsCommand) carry too.
 */
public abstract class AuthCommand extends PushCommand {
    private boolean add;
    private String requestId;
    private ArrayList<String> list;
    private int timeout;

    protected AuthCommand(boolean add, String requestId, String pkgName, ArrayList<String> list) {
        super(2006);
        this.add = add;
        this.requestId = requestId;
        this.list = list;
        setClientPkgName(pkgName);
    }

    /**
     * Each entry with the prefix in front.
     */
    static ArrayList<String> prefixed(String prefix, ArrayList<String> entries) {
        ArrayList<String> result = new ArrayList<>();
        for (String entry : entries) {
            result.add(prefix + entry);
        }
        return result;
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putBoolean("is_add", this.add);
        bundleWrapper.putString("req_id", this.requestId);
        bundleWrapper.putStringArrayList("content", this.list);
        bundleWrapper.putInt("timeout", this.timeout);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        this.add = bundleWrapper.getBoolean("is_add");
        this.requestId = bundleWrapper.getString("req_id");
        this.list = bundleWrapper.getStringArrayList("content");
        this.timeout = bundleWrapper.getInt("timeout", 0);
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final String getAuthRequestId() {
        return this.requestId;
    }

    public final ArrayList<String> getList() {
        return this.list;
    }
}
