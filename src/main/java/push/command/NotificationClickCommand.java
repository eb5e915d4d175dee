/*
 * Carries a notification-click event through a BundleWrapper: the package name, the notification
 * id, and the PushMessage encoded to one string by NotificationCodec. It is built with command
 * code 5, which CommandFactory maps to ReplyHandler. readFields restores all three and copies the
 * id into the decoded message.
 */
package push.command;

import android.text.TextUtils;
import app.push.BundleWrapper;
import app.push.PushCommand;
import app.push.client.model.PushMessage;
import app.util.NotificationCodec;

public final class NotificationClickCommand extends PushCommand {
    private String packageName;
    private long notifyId;
    private PushMessage notification;

    public NotificationClickCommand(String str, long j, PushMessage pushMessage) {
        super(5);
        this.packageName = str;
        this.notifyId = j;
        this.notification = pushMessage;
    }

    /**
     * Used before readFields fills the object; until then notifyId is 0 and the other fields are
     * null.
     */
    public NotificationClickCommand() {
        super(5);
    }

    @Override
    protected final void writeFields(BundleWrapper bundleWrapper) {
        bundleWrapper.putString("package_name", this.packageName);
        bundleWrapper.putLong("notify_id", this.notifyId);
        bundleWrapper.putString("notification_v1", NotificationCodec.encode(this.notification));
    }

    @Override
    protected final void readFields(BundleWrapper bundleWrapper) {
        this.packageName = bundleWrapper.getString("package_name");
        // -1 marks a bundle without a notification id.
        this.notifyId = bundleWrapper.getLong("notify_id", -1);
        String string = bundleWrapper.getString("notification_v1");
        // An absent or empty string skips decoding and leaves notification as it was, which is
        // null for an object built with this no-argument constructor.
        if (!TextUtils.isEmpty(string)) {
            this.notification = NotificationCodec.decode(string);
        }
        if (this.notification != null) {
            // The id read from the bundle is pushed into the message so both carry the same id;
            // with no id in the bundle this sets -1.
            this.notification.setNotifyId(this.notifyId);
        }
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final PushMessage getNotification() {
        return this.notification;
    }

    public final long getNotifyId() {
        return this.notifyId;
    }

    @Override
    public final String toString() {
        return "OnNotificationClickCommand";
    }
}
