/*
 * Persistence contract for log records: batch save and insert, limited queries, config values,
 * clearing, removing the oldest entries and counting.
 */
package app.log.store;

import com.alibaba.mtl.log.model.LogRecord;

import java.util.List;

public interface LogStore {
    public boolean saveLogs(List<LogRecord> logs);
    public List<LogRecord> getLogs(String checkedValue, int limit);
    public void putConfig(String key, String value);
    public void clear();
    public void removeOldest(int removeCount);
    public int count();
    int insertLogs(List<com.alibaba.mtl.log.model.LogRecord> logs);
}
