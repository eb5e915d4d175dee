/*
 * Publishes the bound service into the shared PaymentServiceHolder. On connect it stores the
 * IAlixPay proxy under holder.lock and notifies one thread waiting on that lock; on disconnect it
 * clears the service without locking or notifying.
 */
package com.alipay.sdk.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

/**
 * 连接Alix服务端服务，连接成功后唤醒等待中的线程。
 */
final class AlixServiceConnection implements ServiceConnection {
  final PaymentServiceHolder holder;

  AlixServiceConnection(PaymentServiceHolder holder) {
    this.holder = holder;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder service) {
    synchronized (holder.lock) {
      holder.service = IAlixPay.Stub.asInterface(service);
      holder.lock.notify();
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName className) {
    holder.service = null;
  }
}
