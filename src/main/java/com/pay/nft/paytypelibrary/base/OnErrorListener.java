/*
 * Callback through which NFTPayUtil.CashierPaySingle reports a failed order with its error
 * message.
 */
package com.pay.nft.paytypelibrary.base;

/**
 * 下单失败回调
 */
public interface OnErrorListener {
    void onError(String errorMsg);
}
