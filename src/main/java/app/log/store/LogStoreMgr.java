/*
 * Buffers log records in memory and writes them in batches to a database-backed LogStore, flushing
 * after 5 seconds or at once when 100 are pending. A lazily created singleton owns the store;
 * building it starts the upload engine and queues an expiry task, and trim tasks keep the stored
 * count near a 9000-record ceiling.
 */
package app.log.store;

import app.config.AppContext;
import app.stats.Stats;
import app.upload.engine.UploadEngine;
import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;
import com.alibaba.mtl.log.model.LogRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogStoreMgr {

    private static LogStoreMgr instance;
    private static int insertCount;
    private LogStore store;

    /**
     * Holds records added but not yet saved; add appends and flush drains it under a lock on this
     * list, while clearLogs empties it directly.
     */
    private List<LogRecord> pendingLogs = new CopyOnWriteArrayList<LogRecord>();
    private static final Object countLock = new Object();

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };



    private LogStoreMgr() {
        store = new LogDbStore(AppContext.getContext());

        UploadEngine.getInstance().start();

        AppMonitorExecutor.getInstance().submit(new ExpireTask());
    }

    /**
     * Submitted from the constructor: records the three-day cutoff, then trims if the store holds
     * more than 9000 records.
     */
    class ExpireTask implements Runnable {

        @Override
        public void run() {
            deleteExpiredLogs();
            int count = store.count();
            if (count > 9000) {
                trimExcess(count);
            }
        }

    }

    // Marks logs older than three days as expired.
    private void deleteExpiredLogs() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        long time = calendar.getTimeInMillis();
        // Only the cutoff in milliseconds is written, under key "time"; this method removes no
        // rows itself.
        store.putConfig("time", String.valueOf(time));
    }

    public synchronized static LogStoreMgr getInstance() {
        if (instance == null) {
            instance = new LogStoreMgr();
        }
        return instance;
    }

    // Above 9000 stored logs, removes the excess plus another 1000 of the oldest.
    private void trimExcess(int saveCount) {
        if (saveCount > 9000) {
            // Example: 9500 stored gives 9500 - 9000 + 1000 = 1500 removed, leaving 8000.
            int removeCount = saveCount - 9000 + 1000;
            store.removeOldest(removeCount);
        }
    }

    public void add(LogRecord log) {
        DebugLog.debug("LogStoreMgr", "[add] :", log.content);
        Stats.countCode(log.eventId);
        synchronized (pendingLogs) {
            pendingLogs.add(log);
        }
        // At 100 pending, any scheduled flush under key 1 is replaced by one with zero delay;
        // below that, a 5000 ms flush is scheduled only if none is waiting, so later adds do not
        // push it back.
        if (pendingLogs.size() >= 100) {
            AppMonitorExecutor.getInstance().removeMessages(1);
            AppMonitorExecutor.getInstance().sendDelayed(1, flushTask, 0L);
        } else if (!AppMonitorExecutor.getInstance().hasMessages(1)) {
            AppMonitorExecutor.getInstance().sendDelayed(1, flushTask, 5000L);
        }
        synchronized (countLock) {
            // The 5001st add since the last reset queues a TrimTask and restarts the count.
            if (++insertCount > 5000) {
                insertCount = 0;
                AppMonitorExecutor.getInstance().submit(new TrimTask());
            }
        }
    }

    public synchronized void flush() {
        DebugLog.debug("LogStoreMgr", "[store]");
        try {
            List<LogRecord> toStore = null;
            synchronized (pendingLogs) {
                if (pendingLogs.size() > 0) {
                    // Copying and clearing inside the lock hands each pending record to one save;
                    // the write happens outside that lock so add is not blocked by it.
                    toStore = new ArrayList<LogRecord>(pendingLogs);
                    pendingLogs.clear();
                }
            }
            if (toStore != null && toStore.size() > 0) {
                store.saveLogs(toStore);
            }
        } catch (Throwable e) {
        }
    }

    public int insertAll(List<LogRecord> logList) {
        DebugLog.debug("LogStoreMgr", logList);
        return store.insertLogs(logList);
    }

    public List<LogRecord> queryLogs(String time, int limit) {
        List<LogRecord> list = store.getLogs(time, limit);
        DebugLog.debug("LogStoreMgr", "[get]", list);
        return list;
    }

    public void clearLogs() {
        DebugLog.debug("LogStoreMgr", "[clear]");
        store.clear();
        pendingLogs.clear();
    }

    /**
     * Queued every 5001 adds; unlike ExpireTask it writes no cutoff and only trims.
     */
    class TrimTask implements Runnable {

        @Override
        public void run() {
            DebugLog.debug("LogStoreMgr", "CleanLogTask");
            int count = store.count();
            if (count > 9000) {
                trimExcess(count);
            }
        }

    }


}
