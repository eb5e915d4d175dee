package com.pay.nft.paytypelibrary.base;

import android.app.Activity;

import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.PayUtil;

/**
 * 统一下单工具类 (NFT)
 *
 * Same cashier order as PayUtil.CashierPaySingle; only failures are reported. What a successful
 * order hands back (a token for the payment app) is not passed on, so the order stays unpaid.
 */
public class NFTPayUtil {

    /**
     * @param activity 发起支付的Activity
     * @param data     单个产品传参json字符串
     * @param listener 失败回调
     */
    public static void CashierPaySingle(Activity activity, String data, final OnErrorListener listener) {
        PayUtil.CashierPaySingle(activity, data, new OnPayResultListener() {
            @Override
            public void onSuccess(com.pay.paytypelibrary.base.OrderInfo orderInfo) {
            }

            @Override
            public void onError(String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }
}
