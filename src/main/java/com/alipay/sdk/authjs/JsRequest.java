/*
 * Holds one bridge command or reply: its method, action, JSON params, and the callback id that
 * pairs a reply with its request.
 */
package com.alipay.sdk.authjs;

import org.json.JSONObject;

/**
 * 每次请求叫做一次命令，此类用来描述命令参数。
 */

public final class JsRequest {

  public String method;
  public String action;
  public JSONObject params;
  public String callbackId;

  public JsRequest(String method) {
    this.method = method;
  }

  public static final class ResultCode {
    public static final int OK = 1;
    /**
     * The codes are 1, 3 and 4, with 2 skipped.
     */
    public static final int FAILED = OK + 2;
    public static final int CANCELLED = OK + 3;

    protected ResultCode() {
    }
  }
}
