/*
 * Sends a byte body as an HTTP POST and turns the reply into an ApiResult. post sets up the
 * connection, writes the body, then reads the response. Every failure becomes a FAIL result
 * instead of an exception, and the connection is always disconnected.
 */
package io.openinstall.sdk;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

public class HttpRequester {
    /**
     * Applied to HTTPS connections only when non-null. Otherwise the platform's default socket
     * factory and hostname verifier stay in place.
     */
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    /**
     * On 200, lines are joined without separators and parsed as JSON. Any other code gives FAIL
     * with code -1 and a message such as "500 - Internal Server Error".
     */
    private ApiResult readResponse(HttpURLConnection conn) throws IOException, JSONException {
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            reader.close();
            return ApiResult.parse(jsonString);
        } else {
            int code = conn.getResponseCode();
            String message = conn.getResponseMessage();
            ApiResult ar = new ApiResult(ApiResult.Status.FAIL, -1);
            ar.setMessage(code + " - " + message);
            return ar;
        }
    }

    /**
     * Closing the buffered stream ends the fixed-length body. This must finish before readResponse
     * asks for the response code.
     */
    private void writeBody(HttpURLConnection conn, byte[] data) throws IOException {
        OutputStream os = conn.getOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(data);
        bos.flush();
        bos.close();
    }

    /**
     * The URL is the server string, then "?", then the path. For example, server "S" and path
     * "k=v" give "S?k=v". The caller's headers go in as given.
     */
    public ApiResult post(String server, String path, byte[] data, HashMap<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            String str = server + "?" + path;
            URL url = new URL(str);
            conn = (HttpURLConnection) url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Fixed-length mode needs data to be non-null. The bytes written later must match this
            // length exactly.
            conn.setFixedLengthStreamingMode(data.length);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // This is set after the caller's headers, so it replaces any "Connection" header the
            // caller passed.
            conn.setRequestProperty("Connection", "close");
            System.currentTimeMillis();
            conn.connect();
            writeBody(conn, data);
            ApiResult ar = readResponse(conn);
            return ar;
        } catch (Exception e) {
            ApiResult ar = new ApiResult(ApiResult.Status.FAIL, -1);
            ar.setMessage(e.toString());
            return ar;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
