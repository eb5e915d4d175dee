/*
 * Sends each POST on the calling thread and waits for the reply. Any failure comes back as a
 * Response rather than an exception. Failures are also logged through LogWriter, so they show up
 * in the SDK log file once a storage root is set.
 */
package com.qiyukf.nimlib.net.http.client;

import com.qiyukf.nimlib.log.core.writer.LogWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;

/**
 * Blocking HTTP for the SDK's own requests; call it off the main thread.
 */
public final class HttpClient {

    /**
     * 30 000 ms, used as both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;

    public static final class Response {
        /**
         * The HTTP status, or -1 when no answer came.
         */
        public int code;

        /**
         * The body as UTF-8 text; null when the server sent no body or no answer came.
         */
        public String content;

        Response(int code, String content) {
            this.code = code;
            this.content = content;
        }
    }

    /**
     * Sends the array in its JSON text form, for example "[1,2]".
     */
    public static Response post(String url, Map<String, String> headers, JSONArray body) {
        return post(url, headers, body.toString());
    }

    /**
     * Posts the text as JSON (UTF-8) with the given extra headers, which may be null.
     */
    public static Response post(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // Extra headers are set after Content-Type, so an entry with that name replaces the
            // default.
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The body stream is closed before getResponseCode, which sends the request and waits
            // for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // For 400 and above getInputStream would throw, so the error stream is read instead;
            // it may be null, which leaves content null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new Response(code, in == null ? null : read(in));
        } catch (Exception e) {
            LogWriter.e("HttpClient", "post " + url + " failed: " + e);
            // Covers a bad URL, timeouts and I/O errors alike: code -1, no content.
            return new Response(-1, null);
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Collects every byte before decoding, so a UTF-8 character split across two 4096-byte reads
     * still decodes correctly; closes the stream when done.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
