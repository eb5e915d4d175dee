/*
 * Callback contract through which a single JSON object result is delivered.
 */
package analytics.callback;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject result);
}
