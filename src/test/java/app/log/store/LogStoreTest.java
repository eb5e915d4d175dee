/*
 * Tests the log store manager and its database store. Added records sit in a buffer until flush,
 * or until the 100th add stores the batch. Queries return records oldest first up to a limit, and
 * a large store is trimmed from the oldest end. The database store keeps records across instances,
 * filters them by a time mark and removes the oldest on request. Setup initialises the app context
 * and clears the shared manager before each test.
 */
package app.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import app.config.AppContext;

import com.alibaba.mtl.log.model.LogRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogStoreTest {
    private LogStoreMgr logs;

    @Before
    public void emptyStore() {
        AppContext.init(RuntimeEnvironment.getApplication());
        logs = LogStoreMgr.getInstance();
        logs.clearLogs();
    }

    private static List<String> contents(List<LogRecord> records) {
        List<String> contents = new ArrayList<>();
        for (LogRecord record : records) {
            contents.add(record.content);
        }
        return contents;
    }

    /** Waits up to 5 s for the store to hold at least count records. */
    private List<LogRecord> awaitStored(int count) throws InterruptedException {
        // This polls every 10 ms for up to 500 rounds, about 5 s, because a batch stored by add
        // may land later. It returns whatever is stored even if count is never reached.
        List<LogRecord> stored = logs.queryLogs(null, Integer.MAX_VALUE);
        for (int i = 0; i < 500 && stored.size() < count; i++) {
            Thread.sleep(10);
            stored = logs.queryLogs(null, Integer.MAX_VALUE);
        }
        return stored;
    }

    @Test
    public void recordsAreBufferedThenStoredInBatchesQueriedAndCleared() throws Exception {
        for (int i = 0; i < 3; i++) {
            logs.add(new LogRecord("2001", "line" + i));
        }
        // Three adds stay buffered, so nothing can be queried until flush.
        assertTrue(logs.queryLogs(null, 10).isEmpty());
        logs.flush();
        List<LogRecord> stored = logs.queryLogs(null, 10);
        assertEquals(List.of("line0", "line1", "line2"), contents(stored));
        assertEquals("2001", stored.get(0).eventId);
        // A limit of 2 returns the first two records in insertion order.
        assertEquals(List.of("line0", "line1"), contents(logs.queryLogs(null, 2)));

        // The 100th buffered record stores the batch without a flush call.
        for (int i = 3; i < 103; i++) {
            logs.add(new LogRecord("2001", "line" + i));
        }
        // 103 is the 3 flushed records plus the 100 new ones, whose 100th add stores the batch.
        assertEquals(103, awaitStored(103).size());
        logs.clearLogs();
        assertTrue(logs.queryLogs(null, 10).isEmpty());
    }

    @Test
    public void aboveNineThousandStoredRecordsTheOldestAreTrimmed() throws Exception {
        List<LogRecord> old = new ArrayList<>();
        for (int i = 0; i < 9500; i++) {
            old.add(new LogRecord("2001", "old" + i));
        }
        // insertAll writes straight to the store and returns the number inserted, 9500 here.
        assertEquals(9500, logs.insertAll(old));
        // Every 5001st add checks the size.
        for (int i = 0; i <= 5000; i++) {
            logs.add(new LogRecord("2001", "new" + i));
        }
        List<LogRecord> stored = logs.queryLogs(null, Integer.MAX_VALUE);
        // This waits until the first stored record is no longer old0, which shows the oldest
        // records were trimmed.
        for (int i = 0; i < 500 && "old0".equals(stored.get(0).content); i++) {
            Thread.sleep(10);
            stored = logs.queryLogs(null, Integer.MAX_VALUE);
        }
        logs.flush();
        // With a count of 0 awaitStored returns the current contents at once.
        stored = awaitStored(0);
        assertNotEquals("old0", stored.get(0).content);
        assertEquals("new5000", stored.get(stored.size() - 1).content);
        // The total stays below 14501, which is 9500 old plus 5001 new, so some records were
        // dropped.
        assertTrue(stored.size() < 9500 + 5001);
        logs.clearLogs();
    }

    @Test
    public void theDbStoreKeepsRecordsAcrossInstancesAndExpiresAndTrimsThem() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store-test");
        dir.mkdirs();
        // The wrapper puts the database file in a test directory under the cache dir.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return new File(dir, name);
            }
        };
        LogDbStore store = new LogDbStore(context);
        store.clear();
        assertEquals(2, store.insertLogs(List.of(new LogRecord("1", "a"), new LogRecord("1", "b"))));
        // The 5 ms sleeps put the mark strictly between records a and b and record c, so a query
        // from the mark returns only c.
        Thread.sleep(5);
        long mark = System.currentTimeMillis();
        Thread.sleep(5);
        // Content with a tab, an escaped backslash-n and a real newline checks that text is read
        // back unchanged, and a null eventId stays null.
        assertTrue(store.saveLogs(List.of(new LogRecord(null, "c\t1\\n\n2"))));

        LogDbStore reopened = new LogDbStore(context);
        assertEquals(3, reopened.count());
        List<LogRecord> fromMark = reopened.getLogs(String.valueOf(mark), 10);
        assertEquals(List.of("c\t1\\n\n2"), contents(fromMark));
        assertNull(fromMark.get(0).eventId);
        // With the mark stored under the config key time, a query with a null start uses that mark
        // and again yields only c.
        reopened.putConfig("time", String.valueOf(mark));
        assertEquals(List.of("c\t1\\n\n2"), contents(reopened.getLogs(null, 10)));

        reopened.insertLogs(List.of(new LogRecord("3", "d"), new LogRecord("3", "e")));
        // After removeOldest(2), the query, still filtered by the stored mark, returns only e with
        // event id 3.
        reopened.removeOldest(2);
        assertEquals(List.of("e"), contents(reopened.getLogs(null, 10)));
        assertEquals("3", reopened.getLogs(null, 10).get(0).eventId);
        reopened.clear();
        assertEquals(0, reopened.count());
    }
}
