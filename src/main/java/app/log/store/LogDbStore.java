package app.log.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alibaba.mtl.log.model.LogRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The UT log table, in the database "ut_log" of the app: one row per record, in the order saved,
 * holding the time it was saved, its event id and its log line.
 */
public class LogDbStore extends SQLiteOpenHelper implements LogStore {
    private static final String TABLE = "ut_log";

    public LogDbStore(Context context) {
        super(context, "ut_log", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, eventId TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public boolean saveLogs(List<LogRecord> logs) {
        return insertLogs(logs) == logs.size();
    }

    /**
     * Inserts the records, stamped with the current time. Returns how many were written.
     */
    @Override
    public synchronized int insertLogs(List<LogRecord> logs) {
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        int count = 0;
        db.beginTransaction();
        try {
            for (LogRecord log : logs) {
                if (log != null) {
                    ContentValues values = new ContentValues();
                    values.put("time", now);
                    values.put("eventId", log.eventId);
                    values.put("content", log.content);
                    if (db.insert(TABLE, null, values) != -1) {
                        count++;
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Up to limit records saved at or after the given time (milliseconds as text; null or empty
     * for any), oldest first.
     */
    @Override
    public synchronized List<LogRecord> getLogs(String checkedValue, int limit) {
        boolean any = TextUtils.isEmpty(checkedValue);
        List<LogRecord> logs = new ArrayList<LogRecord>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"eventId", "content"},
                any ? null : "time >= ?", any ? null : new String[]{checkedValue},
                null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                logs.add(new LogRecord(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * The store's one setting is "time", the expiry mark (milliseconds as text): the records saved
     * before it are removed.
     */
    @Override
    public synchronized void putConfig(String key, String value) {
        if ("time".equals(key) && !TextUtils.isEmpty(value)) {
            getWritableDatabase().delete(TABLE, "time < ?", new String[]{value});
        }
    }

    @Override
    public synchronized void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    @Override
    public synchronized void removeOldest(int removeCount) {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE _id IN (SELECT _id FROM " + TABLE
                + " ORDER BY _id LIMIT ?)", new Object[]{Math.max(removeCount, 0)});
    }

    @Override
    public synchronized int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
