package app.log.store;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.util.DebugLog;

import com.alibaba.mtl.log.model.OooO00o;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * The UT log table, kept in the file "ut_log" of the app's database folder: one line per record,
 * oldest first, holding the time it was saved, its event id and its log line, separated by tabs
 * (backslash, tab and line breaks inside a field are escaped; a null event id is \N). New
 * records are appended; removals rewrite the file.
 */
public class LogDbStore implements LogStore {
    private final File file;

    public LogDbStore(Context context) {
        file = context.getDatabasePath("ut_log");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    private static class Row {
        long time;
        OooO00o log;
    }

    private List<Row> readRows() {
        List<Row> rows = new ArrayList<Row>();
        if (!file.exists()) {
            return rows;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                String[] fields = line.split("\t", -1);
                Row row = new Row();
                row.time = Long.parseLong(fields[0]);
                row.log = new OooO00o(unescape(fields[1]), unescape(fields[2]));
                rows.add(row);
            }
        } catch (Exception e) {
            DebugLog.warnWithException("LogDbStore", "read", e);
        } finally {
            close(reader);
        }
        return rows;
    }

    private boolean write(List<Row> rows, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            for (Row row : rows) {
                writer.write(row.time + "\t" + escape(row.log.OooO0O0) + "\t" + escape(row.log.OooO0o_4) + "\n");
            }
            writer.flush();
            return true;
        } catch (Exception e) {
            DebugLog.warnWithException("LogDbStore", "write", e);
            return false;
        } finally {
            close(writer);
        }
    }

    private static String escape(String field) {
        if (field == null) {
            return "\\N";
        }
        StringBuilder out = new StringBuilder(field.length());
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (c == '\\') {
                out.append("\\\\");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String unescape(String field) {
        if ("\\N".equals(field)) {
            return null;
        }
        StringBuilder out = new StringBuilder(field.length());
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (c == '\\' && i + 1 < field.length()) {
                char next = field.charAt(++i);
                out.append(next == 't' ? '\t' : next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public boolean saveLogs(List<OooO00o> logs) {
        return insertLogs(logs) == logs.size();
    }

    /**
     * Appends the records, stamped with the current time. Returns how many were written.
     */
    @Override
    public synchronized int insertLogs(List<OooO00o> logs) {
        List<Row> rows = new ArrayList<Row>();
        long now = System.currentTimeMillis();
        for (OooO00o log : logs) {
            if (log != null) {
                Row row = new Row();
                row.time = now;
                row.log = log;
                rows.add(row);
            }
        }
        return write(rows, true) ? rows.size() : 0;
    }

    /**
     * Up to limit records saved at or after the given time (milliseconds as text; null or empty
     * for any), oldest first.
     */
    @Override
    public synchronized List<OooO00o> getLogs(String checkedValue, int limit) {
        long from = TextUtils.isEmpty(checkedValue) ? Long.MIN_VALUE : Long.parseLong(checkedValue);
        List<OooO00o> logs = new ArrayList<OooO00o>();
        for (Row row : readRows()) {
            if (logs.size() >= limit) {
                break;
            }
            if (row.time >= from) {
                logs.add(row.log);
            }
        }
        return logs;
    }

    /**
     * The store's one setting is "time", the expiry mark (milliseconds as text): the records saved
     * before it are removed.
     */
    @Override
    public synchronized void putConfig(String key, String value) {
        if (!"time".equals(key) || TextUtils.isEmpty(value)) {
            return;
        }
        long mark = Long.parseLong(value);
        List<Row> kept = new ArrayList<Row>();
        for (Row row : readRows()) {
            if (row.time >= mark) {
                kept.add(row);
            }
        }
        write(kept, false);
    }

    @Override
    public synchronized void clear() {
        file.delete();
    }

    @Override
    public synchronized void removeOldest(int removeCount) {
        List<Row> rows = readRows();
        write(rows.subList(Math.min(Math.max(removeCount, 0), rows.size()), rows.size()), false);
    }

    @Override
    public synchronized int count() {
        return readRows().size();
    }
}
