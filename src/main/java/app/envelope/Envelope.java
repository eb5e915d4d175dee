package app.envelope;

import android.text.TextUtils;

import org.json.JSONObject;

public final class Envelope {
    String envelope;
    public String body;

    public Envelope(String envelop, String body) {
        this.envelope = envelop;
        this.body = body;
    }

    /**
     * Parses the body into a JSON object.
     *
     * @return null if the body is empty or is not a json object
     */
    final public JSONObject parseBody() {
        // Null and zero-length bodies both return null before any parsing.
        if (TextUtils.isEmpty(this.body))
            return null;

        JSONObject jbody = null;
        // Parse failures are swallowed, so malformed text also yields null.
        try {
            jbody = new JSONObject(this.body);
        } catch (Exception e) {
        }
        return jbody;
    }

    @Override
    final public String toString() {
        return "\nenvelop:" + this.envelope + "\nbody:" + this.body;
    }

}
