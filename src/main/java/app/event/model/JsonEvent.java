package app.event.model;

import org.json.JSONObject;

/**
 * An event read from JSON whose keys are the field names of BaseEvent.
 */
public abstract class JsonEvent extends BaseEvent {

    /**
     * A missing key gives an empty string.
     */
    public void parseJson(JSONObject json) {
        setEventId(json.optString("eventId"));
        setEventName(json.optString("eventName"));
        setEventTime(json.optString("eventTime"));
        setContent(json.optString("content"));
        setTag(json.optString("tag"));
        setExtra(json.optString("extra"));
        setType(json.optString("type"));
    }
}
