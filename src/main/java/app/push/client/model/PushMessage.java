package app.push.client.model;

/**
 * A notification message from the push service. Its type says how it was targeted (3 an alias,
 * 4 a tag), and its content then holds that alias or tag.
 */
public class PushMessage {
    private long notifyId = -1;
    private final int type;
    private final String content;

    public PushMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    @Override
    public String toString() {
        return "PushMessage{type=" + type + ", content=" + content + ", notifyId=" + notifyId + "}";
    }
}
