/*
 * Holds the seven string fields shared by event types behind plain setters and getters, and copies
 * them onto another event with copyTo.
 */
package app.event.model;

public abstract class BaseEvent {
    /**
     * All fields start null until set, and no setter checks or alters its argument.
     */
    protected String eventId;
    protected String eventName;
    protected String eventTime;
    protected String content;
    protected String tag;
    protected String extra;
    protected String type;

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Copies each field through the target's setters, so a subclass that overrides a setter sees
     * every value. A null target is ignored. Only these seven base fields are copied, so subclass
     * fields on the target are left unchanged.
     */
    public void copyTo(BaseEvent event) {
        if (event == null) {
            return;
        }
        event.setEventId(getEventId());
        event.setTag(getTag());
        event.setType(getType());
        event.setContent(getContent());
        event.setEventName(getEventName());
        event.setEventTime(getEventTime());
        event.setExtra(getExtra());
    }
    public void setTag(String string) {
        this.tag = string;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTag() {
        return tag;
    }
    public String getType() {
        return type;
    }

    public void setEventId(String string) {
        this.eventId = string;
    }
    public void setEventName(String string) {
        this.eventName = string;
    }
    public String getEventId() {
        return eventId;
    }
    public String getEventName() {
        return eventName;
    }
    public void setEventTime(String string) {
        this.eventTime = string;
    }
    public String getContent() {
        return content;
    }
    public String getEventTime() {
        return eventTime;
    }
    public void setExtra(String string) {
        this.extra = string;
    }
    public String getExtra() {
        return extra;
    }

}
