/*
 * Adds a server URL, read from the JSON's serverUrl key, to what JsonEvent parses.
 */
package app.event.model;

import org.json.JSONObject;

public class ServerUrlEvent extends JsonEvent {
    private String serverUrl;

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves serverUrl null, while a missing key gives an empty string.
        if (json == null) {
            return;
        }
        super.parseJson(json);
        serverUrl = json.optString("serverUrl");
    }

    public String getServerUrl() {
        return this.serverUrl;
    }
}
