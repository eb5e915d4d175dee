package io.openinstall.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: {"code":0,"msg":"...","data":...,"config":{...}}. Code 0 is SUCCESS and any other
 * code is ERROR, a refusal by the server; FAIL is made by HttpRequester when no reply was read.
 */
public class ApiResult {
    public enum Status {SUCCESS, FAIL, ERROR}

    private final Status status;
    private final int code;
    private String message;
    private String data;
    private String rawData;

    public ApiResult(Status status, int code) {
        this.status = status;
        this.code = code;
    }

    public static ApiResult parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        int code = object.getInt("code");
        ApiResult result = new ApiResult(code == 0 ? Status.SUCCESS : Status.ERROR, code);
        result.message = object.optString("msg");
        result.data = object.optString("data", null);
        result.rawData = object.optString("config", null);
        return result;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** What the request asked for, as JSON text: the install parameters or the decoded wake-up. */
    public String getData() {
        return data;
    }

    /** The configuration the server sends along (ConfigData JSON), or null. */
    public String getRawData() {
        return rawData;
    }
}
