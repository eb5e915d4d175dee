package com.pay.paytypelibrary.base;

/**
 * 支付结果回调
 */
public interface OnPayResultListener {
    /**
     * The order with what the payment step returned (token, trade number, URL ...).
     */
    void onSuccess(OrderInfo orderInfo);

    void onError(String errorMsg);
}
