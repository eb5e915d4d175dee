/*
 * Abstract response command that adds a security content string and a notification id to the
 * request id and status code written by ResponseCommand. Subclasses such as UndoMsgCommand pass
 * their code in and chain writeFields and readFields through this class.
 */
package push.command;

import app.push.BundleWrapper;

public abstract class VerifyCallbackCommand extends ResponseCommand {
    private long notifyId;
    private String securityContent;

    public VerifyCallbackCommand(int i) {
        super(i);
    }

    @Override
    protected void writeFields(BundleWrapper bundleWrapper) {
        super.writeFields(bundleWrapper);
        bundleWrapper.putString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", this.securityContent);
        bundleWrapper.putLong("notify_id", this.notifyId);
    }

    @Override
    protected void readFields(BundleWrapper bundleWrapper) {
        super.readFields(bundleWrapper);
        this.securityContent = bundleWrapper.getString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT");
        // A bundle without "notify_id" yields -1, the same default NotificationClickCommand uses
        // for the same key.
        this.notifyId = bundleWrapper.getLong("notify_id", -1);
    }

    public final long getNotifyId() {
        return this.notifyId;
    }

    public final String getSecurityContent() {
        return this.securityContent;
    }
}
