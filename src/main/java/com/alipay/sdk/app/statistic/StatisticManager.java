/*
 * Keeps one process-wide StatisticLogger that init creates and that log, logError and logException
 * feed; each of them does nothing until init has run. flush builds one bracketed record from the
 * logger's sections and the trade identifiers in an order string. It hands that record to a
 * StatisticSendTask on a new thread, then drops the logger, so logging stops until init is called
 * again.
 */
package com.alipay.sdk.app.statistic;

import android.content.Context;
import android.text.TextUtils;

public final class StatisticManager
{
  /**
   * Null before init and again after each flush; every entry point checks it first.
   */
  private static StatisticLogger logger;
  
  public static void init(Context paramContext)
  {
    // A second init keeps the existing logger and whatever it has already collected.
    if (logger != null) {
      return;
    }
    StatisticLogger localStatisticLogger = new StatisticLogger(paramContext);
    logger = localStatisticLogger;
  }
  
  public static void log(String paramString1, String paramString2, String paramString3)
  {
    // Read once into a local so the null check and the call use the same instance.
    StatisticLogger localStatisticLogger = logger;
    if (localStatisticLogger == null) {
      return;
    }
    localStatisticLogger.record(paramString1, paramString2, paramString3);
  }
  
  public static void logError(String paramString1, String paramString2, Throwable paramThrowable)
  {
    StatisticLogger localStatisticLogger = logger;
    if (localStatisticLogger == null) {
      return;
    }
    localStatisticLogger.recordError(paramString1, paramString2, paramThrowable);
  }
  
  public static void logException(String paramString, Throwable paramThrowable)
  {
    if (logger == null) {
      return;
    }
    if (paramThrowable.getClass() == null) {
      return;
    }
    // The throwable's simple class name, such as IOException, becomes the second argument to
    // recordError.
    String str = paramThrowable.getClass().getSimpleName();
    logger.recordError(paramString, str, paramThrowable);
  }
  
  public static synchronized void flush(Context paramContext, String paramString)
  {
    if (logger == null) {
      return;
    }
    StatisticLogger localStatisticLogger = logger;
    String str;
    // With no ninth section the record is empty, so the send task only retries an earlier stored
    // record.
    if (TextUtils.isEmpty(localStatisticLogger.ninthSection)) {
      str = "";
    } else {
      // Pick the trade identifiers out of the "key=value&key=value" order string
      String[] arrayOfString1 = paramString.split("&");
      String partner = null;
      String outTradeNo;
      String tradeNo;
      if (arrayOfString1 != null) {
        outTradeNo = null;
        tradeNo = null;
        for (String pair : arrayOfString1) {
          String[] arrayOfString2 = pair.split("=");
          // Pairs without '=' or with more than one '=' are skipped, so a value containing '=' is
          // lost; for partner="p1"&out_trade_no="A1" this gives p1 and A1 with quotes removed, and
          // tradeNo stays null.
          if (arrayOfString2 != null && arrayOfString2.length == 2) {
            if (arrayOfString2[0].equalsIgnoreCase("partner")) {
              partner = arrayOfString2[1].replace("\"", "");
            } else if (arrayOfString2[0].equalsIgnoreCase("out_trade_no")) {
              outTradeNo = arrayOfString2[1].replace("\"", "");
            } else if (arrayOfString2[0].equalsIgnoreCase("trade_no")) {
              tradeNo = arrayOfString2[1].replace("\"", "");
            }
          }
        }
      } else {
        outTradeNo = null;
        tradeNo = null;
      }
      String formattedTradeNo = StatisticLogger.formatField(tradeNo);
      String formattedOutTradeNo = StatisticLogger.formatField(outTradeNo);
      // The order section is also stored back on the logger before it goes second in the ten-part
      // record.
      String orderInfo = localStatisticLogger.orderSection = String.format("%s,%s,-,%s,-,-,-", formattedTradeNo, formattedOutTradeNo, StatisticLogger.formatField(partner));
      str = String.format("[(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s),(%s)]", localStatisticLogger.firstSection, orderInfo, localStatisticLogger.thirdSection,
          localStatisticLogger.fourthSection, localStatisticLogger.fifthSection, localStatisticLogger.sixthSection, localStatisticLogger.seventhSection, localStatisticLogger.eighthSection, localStatisticLogger.ninthSection, localStatisticLogger.tenthSection);
    }
    new Thread(new StatisticSendTask(paramContext, str)).start();
    // Cleared after the thread starts, so later log calls are dropped until the next init.
    logger = null;
  }
}
