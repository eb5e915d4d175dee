/*
 * Base command for replies that carry a request id and a status code, stored under "req_id" and
 * "status_msg_code". The command code is passed in by the subclass. Subclasses call
 * super.writeFields and super.readFields first and then add their own keys.
 */
package push.command;

import app.push.BundleWrapper;
import app.push.PushCommand;

public class ResponseCommand extends PushCommand {
    private String requestId = null;
    private int statusMsgCode = 0;

    public ResponseCommand(int code) {
        super(code);
    }

    @Override
    protected void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putString("req_id", this.requestId);
        bundleWrapper.putInt("status_msg_code", this.statusMsgCode);
    }

    @Override
    protected void readFields(BundleWrapper bundleWrapper) {
        this.requestId = bundleWrapper.getString("req_id");
        // The current value, 0 unless already read, is the fallback when the key is absent.
        this.statusMsgCode = bundleWrapper.getInt("status_msg_code", this.statusMsgCode);
    }

    public final String getRequestId() {
        return this.requestId;
    }

    public final int getStatusMsgCode() {
        return this.statusMsgCode;
    }
}
