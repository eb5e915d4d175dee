/*
 * Handles the gateway's token reply for CashierPaySingle by switching on the product code it was
 * built with. Depending on the code, it launches an intent parsed from the token, or stores the
 * token on the shared OrderInfo and returns it to the listener. Otherwise it posts the token to a
 * second endpoint whose reply goes to MixedPayCallback or an inline callback. MixedPayCallback
 * receives this object and reads its four public fields. Server errors, parse failures and network
 * failures reach listener.onError.
 */
package com.pay.paytypelibrary.base;

import library.common.util.request.Callback;
import library.common.util.request.HttpRequest;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public final class ProductTokenCallback implements Callback {
    /**
     * Set by CashierPaySingle from the request's product_code, and used as the switch key below
     * and in MixedPayCallback.
     */
    public final String productCode;
    public final Activity activity;
    public final OnPayResultListener listener;
    public final OrderInfo orderInfo;

    public ProductTokenCallback(String productCode, Activity activity, OnPayResultListener listener, OrderInfo orderInfo) {
        this.productCode = productCode;
        this.activity = activity;
        this.listener = listener;
        this.orderInfo = orderInfo;
    }


    @Override
    public void onSuccess(String dataStr) {
        try {
            JSONObject dataJson = new JSONObject(dataStr);
            String retCode = dataJson.getString("ret_code");
            if ("000000".equals(retCode)) {
                // data must be an object holding token_id; a missing key throws and is reported as
                // the generic error.
                String tokenId = dataJson.getJSONObject("data").getString("token_id");
                switch (productCode) {
                    case "02020004":
                        try {
                            // For this code the token is itself an intent URI. Adding the
                            // browsable category and clearing the component and selector makes the
                            // system resolve the target from the intent's action and data among
                            // browsable activities, not from a component named in the URI. A parse
                            // failure or no matching activity gives the not-installed message
                            // instead of the generic one.
                            Intent i = Intent.parseUri(tokenId, Intent.URI_INTENT_SCHEME);
                            i.addCategory(Intent.CATEGORY_BROWSABLE);
                            i.setComponent(null);
                            i.setSelector(null);
                            activity.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onError("您未安装支付宝APP");
                        }
                        break;
                    case "02010005":
                        // These two codes need no further request; the token goes straight back on
                        // orderInfo, under a different field for each code.
                        orderInfo.setTokenId(tokenId);
                        listener.onSuccess(orderInfo);
                        break;
                    case "02010007":
                        orderInfo.setH5UrlTokenId(tokenId);
                        listener.onSuccess(orderInfo);
                        break;
                    case "06030001":
                    case "02030001":
                    case "02040001":
                    case "02000002":
                        // Passing this lets MixedPayCallback reuse the same activity, listener and
                        // order info for the reply.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token_id", tokenId);
                        HttpRequest.post(activity,
                                "https://cashier.example/gateway/order/mixedpay",
                                jsonObject.toString(),
                                new MixedPayCallback(this)
                        );
                        break;
                    case "02020006":
                        JSONObject jsonLinkCode = new JSONObject();
                        jsonLinkCode.put("token_id", tokenId);
                        // The reply's data is a JSON string whose qrCode is launched the same way
                        // as the token above.
                        HttpRequest.post(activity,
                                "https://cashier.example/gateway/order/linkCodePayment",
                                jsonLinkCode.toString(),
                                new Callback() {

                                    @Override
                                    public void onSuccess(String data) {
                                        try {
                                            JSONObject dataJson = new JSONObject(data);
                                            String retCode = dataJson.getString("ret_code");
                                            if ("000000".equals(retCode)) {
                                                String strKjData = dataJson.getString("data");
                                                JSONObject strKjQrCode = new JSONObject(strKjData);
                                                String qrCode = strKjQrCode.getString("qrCode");
                                                try {
                                                    Intent i = Intent.parseUri(qrCode, Intent.URI_INTENT_SCHEME);
                                                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                                                    i.setComponent(null);
                                                    i.setSelector(null);
                                                    activity.startActivity(i);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    listener.onError("您未安装支付宝APP");
                                                }
                                            } else {
                                                String retMsg = dataJson.getString("ret_msg");
                                                listener.onError(retMsg);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            listener.onError("出错啦，请再试一次");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        e.printStackTrace();
                                        listener.onError("网络出错，请再试一次");
                                    }
                                }
                        );
                        break;
                    default:
                        // Reached by any code that CashierPaySingle sent to the gateway but that
                        // is not listed here, and only after the server has replied.
                        listener.onError("不支持的产品编码");
                        break;
                }
            } else {
                String retMsg = dataJson.getString("ret_msg");
                listener.onError(retMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError("出错啦，请再试一次");
        }
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        listener.onError("网络出错，请再试一次");
    }
}
