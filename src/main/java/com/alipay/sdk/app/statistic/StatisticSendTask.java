/*
 * Uploads a statistics record in the background. It first retries any record saved after an
 * earlier failed upload, and saves the new record in encrypted preferences if its upload throws an
 * IOException.
 */
package com.alipay.sdk.app.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.util.EncryptedPrefs;

import sdk.config.StatisticLoggerImpl;

import java.io.IOException;

final class StatisticSendTask implements Runnable
{
  final Context context;
  final String record;
  
  StatisticSendTask(Context paramContext, String paramString)
  {
    context = paramContext;
    record = paramString;
  }
  
  @Override
  public final void run()
  {
    StatisticLoggerImpl localStatisticLoggerImpl = new StatisticLoggerImpl();
    // Resend a record left over from an earlier failed upload
    try
    {
      String str1 = EncryptedPrefs.getEncrypted(context, "alipay_cashier_statistic_record", null);
      // The stored copy is removed only when send returns non-null; any failure leaves it for the
      // next run.
      if (!TextUtils.isEmpty(str1) && localStatisticLoggerImpl.send(context, str1) != null) {
        EncryptedPrefs.removeEncrypted(context, "alipay_cashier_statistic_record");
      }
    }
    catch (Throwable localThrowable1) {}
    try
    {
      if (!TextUtils.isEmpty(record)) {
        localStatisticLoggerImpl.send(context, record);
      }
    }
    catch (IOException localIOException)
    {
      // Keep the record to try again next time
      EncryptedPrefs.putEncrypted(context, "alipay_cashier_statistic_record", record);
      return;
    }
    catch (Throwable localThrowable2) {}
  }
}
