package app.push.config;

import android.content.Context;
import android.text.TextUtils;

import app.util.ConfigManager;
import app.util.DebugConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A config store kept encrypted under getStoreName() in the ConfigManager cache. The subclass
 * decrypts the stored text and parses it into items.
 */
public abstract class BaseStore<T> {
    // The same key material as AbstractAppManager
    static final byte[] ivBytes = AbstractAppManager.ivBytes;
    static final byte[] keyBytes = AbstractAppManager.keyBytes;
    protected static final Object syncLock = new Object();
    protected final List<T> items = new ArrayList<>();
    protected Context context;
    private String loadedText;

    protected abstract String getStoreName();

    public abstract List<T> parseAppList(String text);

    abstract String decryptString(String encrypted) throws Exception;

    public BaseStore(Context context) {
        this.context = context.getApplicationContext();
        ConfigManager.getInstance().init(this.context);
        sync();
    }

    /**
     * Reloads the items only when the stored text changed since the last load.
     */
    public final void refresh() {
        String stored = ConfigManager.getInstance().getString(getStoreName());
        if (!TextUtils.equals(stored, loadedText)) {
            load(stored);
        }
    }

    /**
     * Reloads the items from the stored text.
     */
    public final void sync() {
        load(ConfigManager.getInstance().getString(getStoreName()));
    }

    /**
     * Empty or unreadable text leaves no items.
     */
    private void load(String stored) {
        synchronized (syncLock) {
            loadedText = stored;
            items.clear();
            if (TextUtils.isEmpty(stored)) {
                return;
            }
            try {
                List<T> list = parseAppList(decryptString(stored));
                if (list != null) {
                    items.addAll(list);
                }
            } catch (Exception e) {
                DebugConfig.log("BaseStore", getStoreName() + " load error: " + DebugConfig.getStackTraceString(e));
            }
        }
    }
}
