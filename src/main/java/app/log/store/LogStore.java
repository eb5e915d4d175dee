package app.log.store;

import com.alibaba.mtl.log.model.OooO00o;

import java.util.List;

/**
 * Storage backend for logs; LogStoreMgr batches entries in memory before calling saveLogs.
 */
public interface LogStore {
    public boolean saveLogs(List<OooO00o> logs);
    public List<OooO00o> getLogs(String checkedValue, int limit);
    public void putConfig(String key, String value);
    public void clear();
    public void removeOldest(int removeCount);
    public int count();
    int insertLogs(List<com.alibaba.mtl.log.model.OooO00o> logs);
}
