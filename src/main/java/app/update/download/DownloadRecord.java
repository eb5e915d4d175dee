/*
 * Keeps resume state for one download (uri, expected size, hash and bytes received) in a
 * SharedPreferences file whose name ends with the caller's suffix. A caller loads the record,
 * checks canResume against the new download, calls initialize when resume is refused, and calls
 * saveProgress as bytes arrive. Only saveProgress writes to storage.
 */
package app.update.download;

import android.content.Context;
import android.content.SharedPreferences;

class DownloadRecord {
    private String uri;
    private int size;
    private String hash;
    private int received;

    private void persist(Context context, String suffix) {
        // Mode 0 is private mode, and different suffixes keep separate records.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.huawei.hms.update.DOWNLOAD_RECORD" + suffix, 0).edit();
        editor.putString("mUri", this.uri);
        editor.putInt("mSize", this.size);
        editor.putString("mHash", this.hash);
        editor.putInt("mReceived", this.received);
        // commit writes synchronously, so the progress is stored by the time saveProgress returns.
        editor.commit();
    }

    int getReceived() {
        return received;
    }
    public int getSize() {
        return size;
    }
    public void initialize(String uri, int size, String hash) {
        this.uri = uri;
        this.size = size;
        this.hash = hash;
        // This is not persisted, so nothing is stored until the first saveProgress.
        received = 0;
    }
    // A download can be resumed only if it targets the same uri, size and hash and has not overrun the size.
    public boolean canResume(String uri, int size, String hash) {
        // For example, with a stored size of 1000 and 400 received, the same uri, size and hash
        // give true, but 1200 received gives false; a null argument always gives false.
        if (uri != null && hash != null && this.uri != null && this.uri.equals(uri) && this.size == size && this.hash != null && this.hash.equals(hash) && received <= this.size) {
            return true;
        }
        return false;
    }
    public void load(Context context, String suffix) {
        SharedPreferences preferences = context.getSharedPreferences("com.huawei.hms.update.DOWNLOAD_RECORD" + suffix, 0);
        // Keys that were never saved load as empty uri and hash, with zero size and zero received.
        uri = preferences.getString("mUri", "");
        size = preferences.getInt("mSize", 0);
        hash = preferences.getString("mHash", "");
        received = preferences.getInt("mReceived", 0);
    }
    public void saveProgress(Context context, int received, String suffix) {
        this.received = received;
        persist(context, suffix);
    }
}
