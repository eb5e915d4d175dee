package io.openinstall.sdk;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 当sdk >= 29，使用系统媒体仓库进行存储
 */
public class MediaStoreStorage extends CachedStore {

    public MediaStoreStorage(Context context) {
        super(context);
    }

    private String toFileName(String deviceKey) {
        return deviceKey + ".mp3";
    }

    @Override
    public String load(String deviceKey) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{toFileName(deviceKey)};
        String[] projection = new String[]{MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Audio.AudioColumns.TITLE};
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                if (index >= 0) {
                    String encValue = cursor.getString(index);
                    return StringCrypto.decodePrimary(encValue);
                }
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public boolean persist(String deviceKey, String deviceID) {
        String old = read(deviceKey);
        if (old == null) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Notifications/Installation");
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, toFileName(deviceKey));
            values.put(MediaStore.Audio.AudioColumns.TITLE, StringCrypto.encode(deviceID));
            try {
                Uri insertUri = cr.insert(uri, values);
                if (insertUri != null) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
        return true;
    }

}
