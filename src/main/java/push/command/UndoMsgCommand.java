/*
 * Carries the id and type of a message to withdraw under code 20, which CommandFactory maps to
 * UndoMsgHandler. The parent classes add the request id, status, security content and notification
 * id.
 */
package push.command;

import app.push.BundleWrapper;

public final class UndoMsgCommand extends VerifyCallbackCommand {
    /**
     * -1 means no id. readFields keeps it when the bundle lacks the key, since the current value
     * is the fallback.
     */
    private long msgId = -1;
    private int msgType;

    public UndoMsgCommand() {
        super(20);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        super.writeFields(bundleWrapper);
        bundleWrapper.putLong("undo_msg_v1", this.msgId);
        bundleWrapper.putInt("undo_msg_type_v1", this.msgType);
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        super.readFields(bundleWrapper);
        this.msgId = bundleWrapper.getLong("undo_msg_v1", this.msgId);
        this.msgType = bundleWrapper.getInt("undo_msg_type_v1", 0);
    }

    public final long getUndoMsgId() {
        return this.msgId;
    }

    /**
     * Example: msgId 42 gives "42", while -1 gives null rather than "-1".
     */
    public final String getUndoMsgIdAsString() {
        if (this.msgId != -1) {
            return String.valueOf(this.msgId);
        }
        return null;
    }

    @Override
    public final String toString() {
        return "OnUndoMsgCommand";
    }
}
