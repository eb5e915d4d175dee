package io.openinstall.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fm.openinstall.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {
    /** The device's media store, which outlives the app: rows found by display name. */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                if (row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).equals(args[0])) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void keepsTheIdAcrossReinstallsInTheMediaStoreOrOnExternalStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
        SdkSession.getInstance().init(app, "k1", new Configuration.Builder().build());

        InstallManagerTest.newProcess();
        PersistentStore.getInstance(app).writeIfChanged("k1", "id-1");
        // Stored encoded, under Notifications/Installation/k1.mp3.
        assertEquals("k1.mp3", media.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertNotEquals("id-1", media.rows.get(0).getAsString(MediaStore.Audio.AudioColumns.TITLE));
        InstallManagerTest.newProcess();
        assertEquals("id-1", PersistentStore.getInstance(app).read("k1"));

        // Below Android 10 the id is a file in /sdcard/Installation.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new ExternalFileStorage(app).write("k1", "id-2");
        assertEquals("id-2", new ExternalFileStorage(app).read("k1"));
    }
}
