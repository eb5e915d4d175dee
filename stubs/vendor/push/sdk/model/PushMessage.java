// Stand-in for the vivo push SDK's message model (package vendor.push.sdk.model; not served by any registry here): the pass-through message handed to AVVIVOPushMessageReceiver.onPushMessage.
package vendor.push.sdk.model;

public class PushMessage {

    private final String content;

    public PushMessage(String content) {
        this.content = content;
    }

    /**
     * The message payload as sent.
     */
    public String getContent() {
        return content;
    }
}
