/*
 * Turns a log event into one record string. format fills default fields into a map, then
 * toLogString writes the LogField values before ARGS in enum order, each followed by '||', and
 * then ARGS and the other key=value pairs. The map given to format is changed in place and its
 * written keys are removed.
 */
package app.analytics.util;

import app.analytics.AppState;

import android.text.TextUtils;

import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * String Formatter:
 *  将log内容map('T','A'....)转为String。
 *
 */
public class LogRecordBuilder {
  /**
   * 生成一条日志记录
   */
  public static String buildRecord(String page, String eventId, String arg1, String arg2,
                                   String arg3, Map<String, String> args, String userLog, String size) {
    // Args are copied into a new map, so the caller's map is not altered by the default fields and
    // the key removal that format performs.
    final HashMap<String, String> recMap = new HashMap<String, String>();
    if (null != args) {
      recMap.putAll(args);
    }
    if (!TextUtils.isEmpty(page)) {
      recMap.put(LogField.PAGE.toString(), page);
    }
    // The event id is put even when null, so the map is never empty.
    recMap.put(LogField.EVENTID.toString(), eventId);
    if (!TextUtils.isEmpty(arg1)) {
      recMap.put(LogField.ARG1.toString(), arg1);
    }
    if (!TextUtils.isEmpty(arg2)) {
      recMap.put(LogField.ARG2.toString(), arg2);
    }
    if (!TextUtils.isEmpty(arg3)) {
      recMap.put(LogField.ARG3.toString(), arg3);
    }

    if (!TextUtils.isEmpty(size)) {
      // The value of size is stored as the record timestamp. Because addDefaultFields keeps
      // existing keys, this value takes the place of the current time.
      recMap.put(LogField.RECORD_TIMESTAMP.toString(), size);
    }
    if (!TextUtils.isEmpty(userLog)) {
      recMap.put(LogField.RESERVE3.toString(), userLog);
    }
    return format(recMap);
  }

  private static String valueOrDash(String value) {
    return TextUtils.isEmpty(value) ? "-" : value;
  }

  /**
   * 将日志内容map转为string，按LogField的顺序排列字段，ARGS之后为其余键值对
   */
  public static String toLogString(Map<String, String> logs) {
    StringBuilder recordInformation = new StringBuilder();
    final LogField[] KAnalyticsFields = LogField.values();
    for (LogField eKey : KAnalyticsFields) {
      String value = null;
      // Fields at or after ARGS in the enum are not written as columns. They and any unknown keys
      // end up in the key=value tail.
      if (eKey == LogField.ARGS) {
        break;
      }
      if (logs.containsKey(eKey.toString())) {
        value = logs.get(eKey.toString());
        logs.remove(eKey.toString());
      }
      // Missing or empty fields become '-', so every record has the same number of columns before
      // ARGS.
      recordInformation.append(valueOrDash(value)).append("||");
    }
    boolean isFirst = true;
    if (logs.containsKey(LogField.ARGS.toString())) {
      final String formatedValue = valueOrDash(logs.get(LogField.ARGS.toString()));
      recordInformation.append(formatedValue);
      logs.remove(LogField.ARGS.toString());
      isFirst = false;
    }
    // Remaining keys follow the map's iteration order. A null value is written as the text null,
    // and a StackTrace key uses a '=====>' marker instead of '='.
    final Set<String> keys = logs.keySet();
    for (final String eKey : keys) {
      String value = null;
      if (logs.containsKey(eKey)) {
        value = "" + logs.get(eKey);
      }
      if (isFirst) {
        if ("StackTrace".equals(eKey)) {
          recordInformation.append("StackTrace=====>").append(value);
        } else {
          recordInformation.append(valueOrDash(eKey)).
                  append("=").
                  append(value);
        }
        isFirst = false;
        continue;
      } else if ("StackTrace".equals(eKey)) {
        recordInformation.append(",").append("StackTrace=====>").append(value);
      } else {
        recordInformation.append(",").append(valueOrDash(eKey)).
                append("=").
                append(value);
      }
    }

    // 不允许logString以"||"结尾
    String logString = recordInformation.toString();
    // With no ARGS and no extra keys the string ends with '||'; for example 'a||b||' becomes
    // 'a||b||-'.
    if (!TextUtils.isEmpty(logString) && logString.endsWith("||")) {
      recordInformation.append("-");
      logString = recordInformation.toString();
    }
    return logString;
  }

  /**
   * 填充默认字段
   */
  public static Map<String, String> addDefaultFields(Map<String, String> logs) {
    if (null == logs) {
      logs = new HashMap<String, String>();
    }
    try {
      String value;

      // UserNick
      value = AppInfoUtil.getUserNick();
      // Each default is added only when non-empty and when its key is absent, so values already in
      // the map win.
      if (!TextUtils.isEmpty(value) && !logs.containsKey(LogField.USERNICK.toString())) {
        logs.put(LogField.USERNICK.toString(), value);
      }

      // LL_USERNICK
      value = AppInfoUtil.getStoredLun();
      if (!TextUtils.isEmpty(value) && !logs.containsKey(LogField.LL_USERNICK.toString())) {
        logs.put(LogField.LL_USERNICK.toString(), value);
      }

      value = AppInfoUtil.getUserId();

      // UserId
      if (!TextUtils.isEmpty(value) && !logs.containsKey(LogField.USERID.toString())) {
        logs.put(LogField.USERID.toString(), value);
      }

      // LL_UserId
      value = AppInfoUtil.getStoredLuid();
      if (!TextUtils.isEmpty(value) && !logs.containsKey(LogField.LL_USERID.toString())) {
        logs.put(LogField.LL_USERID.toString(), value);
      }

      // RECORD_TIMESTAMP
      value = String.valueOf(System.currentTimeMillis());
      if (!logs.containsKey(LogField.RECORD_TIMESTAMP.toString())) {
        logs.put(LogField.RECORD_TIMESTAMP.toString(), value);
      }

      // 启动会话的时间戳
      value = String.valueOf(AppState.startSessionTimestamp);
      if (!logs.containsKey(LogField.START_SESSION_TIMESTAMP.toString())) {
        logs.put(LogField.START_SESSION_TIMESTAMP.toString(), value);
      }

      // 将额外的配置信息添加到日志对象中.
      Map<String, String> extraConfig = ExtraConfig.parseExtras(AppState.getExtraConfigJson());
      if (extraConfig != null) {
        Set<String> keyset = extraConfig.keySet();
        for (String key : keyset) {
          value = extraConfig.get(key);
          if (!TextUtils.isEmpty(value)) {
            // 添加新的日志字段.
            if (!logs.containsKey(key) && !logs.containsKey(key)) {
              logs.put(key, value);
            }
          }
        }
      }

      // 添加保留字段.
      value = buildReserves(logs);

      if (!TextUtils.isEmpty(value) &&
              !logs.containsKey(LogField.RESERVES.toString())) {
        logs.put(LogField.RESERVES.toString(), value);
      }

    } catch (Throwable t) {
    }
    return logs;
  }

  /**
   * 构建日志的保留字段.
   */
  private static String buildReserves(Map<String, String> logs) {
    // Builds a comma-separated list. OS 'Y' (any case) and device id 'd1' with a matching app key
    // give '_ap=1,_did=d1'. A differing APPKEY adds ',_mak=' plus the app key from AppInfoUtil.
    boolean osY = false;
    String value = logs.get(LogField.OS.toString());
    if ("y".equalsIgnoreCase(value)) {
      osY = true;
    }
    String reserves = "_ap=1";
    // 增加采集device id.
    if (osY) {
      value = ExtraConfig.getDeviceId();
      if (!TextUtils.isEmpty(value)) {
        reserves += ",_did=" + value;
      }
    }

    // 日志的appkey与埋点的启动appkey不相同时,则使用变量标明
    value = logs.get(LogField.APPKEY.toString());
    String appKey = AppInfoUtil.getAppKey();
    if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(value) && !appKey.equalsIgnoreCase(value)) {
      reserves += ",_mak=" + AppInfoUtil.getAppKey();
    }
    return reserves;
  }

  public static String format(Map<String, String> args) {
    // Null or empty maps yield null. Otherwise the map is filled with defaults and then consumed
    // by toLogString.
    if (null == args || args.size() <= 0) {
      return null;
    }
    addDefaultFields(args);
    return toLogString(args);

  }
}
