package app.envelope;

import android.content.Context;

import com.alipay.sdk.util.GatewayUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to the gateway: the action a subclass builds, the API version and the data,
 * posted as JSON to the gateway address (GatewayUrls).
 */
public abstract class BaseConfig {

    protected abstract JSONObject buildConfig() throws JSONException;

    protected String getVersion() {
        return "4.9.0";
    }

    /**
     * Builds {"action":{"type":type,"method":method}}.
     */
    public static JSONObject buildAction(String type, String method) throws JSONException {
        JSONObject action = new JSONObject();
        action.put("type", type);
        action.put("method", method);
        JSONObject config = new JSONObject();
        config.put("action", action);
        return config;
    }

    /**
     * Sends the data with this request's action and version and returns the gateway's reply.
     *
     * @throws IOException if the gateway cannot be reached or does not answer HTTP 200
     */
    public Envelope send(Context context, String data) throws IOException, JSONException {
        JSONObject request = buildConfig();
        request.put("api_version", getVersion());
        request.put("data", data);
        String requestText = request.toString();

        HttpURLConnection connection = (HttpURLConnection) new URL(GatewayUrls.getGatewayUrl(context)).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(requestText.getBytes("UTF-8"));
            out.close();

            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("gateway answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new Envelope(requestText, body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
