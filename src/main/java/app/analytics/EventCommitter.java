package app.analytics;

import app.analytics.util.LogRecordBuilder;
import app.log.store.LogStoreMgr;

import com.alibaba.mtl.log.model.LogRecord;

import java.util.Map;

/**
 * Commits a custom UT event: the module as page, the code as event id, message, tag and detail as
 * the three args, and the extras as further fields.
 */
public class EventCommitter {

  public static void commit(String module, String code, String message, String tag, String detail,
                            Map<String, String> extras) {
    String content = LogRecordBuilder.buildRecord(module, code, message, tag, detail, extras, null, null);
    if (content != null) {
      LogStoreMgr.getInstance().add(new LogRecord(code, content));
    }
  }
}
