package com.alipay.sdk.util;

import com.alipay.android.app.IAlixPay;

/**
 * 支付宝钱包支付服务的连接结果：AlixServiceConnection 连上后填入 service，并唤醒在 lock 上等待的线程。
 */
final class PaymentServiceHolder {
  final Object lock = new Object();
  IAlixPay service;
}
