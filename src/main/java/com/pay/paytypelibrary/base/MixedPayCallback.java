/*
 * Handles the second response for products whose token ProductTokenCallback obtained, reading that
 * callback's product code, activity, listener and order info instead of keeping its own copies. On
 * a success code it either opens H5KjWebActivity or copies one field from the nested data into the
 * shared OrderInfo and reports it to the listener. Server errors, parse errors and network
 * failures all end in listener.onError.
 */
package com.pay.paytypelibrary.base;

import library.common.util.request.Callback;

import android.content.Intent;

import com.pay.paytypelibrary.activity.H5KjWebActivity;

import org.json.JSONObject;

public class MixedPayCallback implements Callback {

    /**
     * The first-stage callback whose four public fields supply all the state used here.
     */
    public final ProductTokenCallback callback;

    public MixedPayCallback(ProductTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String dataStr) {
        try {
            JSONObject dataJson = new JSONObject(dataStr);
            String retCode = dataJson.getString("ret_code");
            if ("000000".equals(retCode)) {
                // data is kept as a string: the first case passes it on unparsed, and the other
                // three parse it as JSON.
                String data = dataJson.getString("data");
                // 其他产品编码不做处理
                switch (callback.productCode) {
                    case "06030001":
                        Intent intent = new Intent(callback.activity, H5KjWebActivity.class);
                        intent.putExtra("data", data);
                        callback.activity.startActivityForResult(intent, PayUtil.PAY_CODE);
                        break;
                    case "02030001":
                        String tradeNo = new JSONObject(data).getString("tradeNo");
                        callback.orderInfo.setTradeNo(tradeNo);
                        callback.listener.onSuccess(callback.orderInfo);
                        break;
                    case "02040001":
                        // The qrCode value is split on colons and the second piece is kept, so
                        // "x:y:z" gives "y". A value with no colon throws
                        // ArrayIndexOutOfBoundsException, which the catch below turns into the
                        // generic error.
                        String sandTn = new JSONObject(data).getString("qrCode").split(":")[1];
                        callback.orderInfo.setSandTn(sandTn);
                        callback.listener.onSuccess(callback.orderInfo);
                        break;
                    case "02000002":
                        String tradeUrl = new JSONObject(data).getString("qrCode");
                        callback.orderInfo.setTradeUrl(tradeUrl);
                        callback.listener.onSuccess(callback.orderInfo);
                        break;
                }
            } else {
                String retMsg = dataJson.getString("ret_msg");
                callback.listener.onError(retMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.listener.onError("出错啦，请再试一次");
        }
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        callback.listener.onError("网络出错，请再试一次");
    }

}
