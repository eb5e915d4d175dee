/*
 * Extends the response fields with two string lists: successful entries under "content" and failed
 * ones under "error_msg". SetTagsHandler splits each entry by its "tag/" or "ali/" prefix. The
 * command code comes from the constructor, and CommandFactory routes code 1 to SetTagsHandler.
 */
package push.command;

import app.push.BundleWrapper;
import java.util.ArrayList;
import java.util.List;

public final class SetTagsCommand extends ResponseCommand {
    private ArrayList<String> tags = null;
    private ArrayList<String> errorMsgs = null;

    public SetTagsCommand(int i) {
        super(i);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        super.writeFields(bundleWrapper);
        bundleWrapper.putStringArrayList("content", this.tags);
        bundleWrapper.putStringArrayList("error_msg", this.errorMsgs);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        super.readFields(bundleWrapper);
        this.tags = bundleWrapper.getStringArrayList("content");
        this.errorMsgs = bundleWrapper.getStringArrayList("error_msg");
    }

    /**
     * Returns the field itself, so callers read and change the same list this command writes.
     */
    public final ArrayList<String> getTags() {
        return this.tags;
    }

    public final List<String> getErrorMsgs() {
        return this.errorMsgs;
    }

    @Override
    public final String toString() {
        return "OnSetTagsCommand";
    }
}
