/*
 * Keeps a set of items under one storage key as AES-encrypted Base64 text. Subclasses supply the
 * key name and the parse and serialize pair. The constructor loads, decrypts and parses the stored
 * text into items, and saveItems encrypts and writes a given set back. Loading and clearing share
 * the static syncLock, so every instance of every subclass uses one lock. Stored text over
 * maxLength, or text that fails to decode, decrypt or parse, removes the stored entry and empties
 * the in-memory set.
 */
package app.push.config;

import app.util.ConfigManager;
import app.util.CryptoUtils;
import app.util.DebugConfig;
import app.util.DebugLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbstractAppManager<T> {
    // AES IV and key material (placeholder values)
    public static final byte[] ivBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Static, so all instances and subclasses serialize on this one monitor.
     */
    protected static final Object syncLock = new Object();
    protected Context context;
    protected Set<T> items = new HashSet<>();
    /**
     * Limit on the Base64 text length, checked on load before decrypting and on save after
     * encrypting.
     */
    private static int maxLength = 10000;
    private ConfigManager storage;

    protected abstract Set<T> parseItems(String str);

    protected abstract String serializeItems(Set<T> set);

    protected abstract String getStorageKey();


    /**
     * loadFromStorage runs here, before the subclass constructor body, so getStorageKey and
     * parseItems must not rely on subclass fields.
     */
    public AbstractAppManager(Context context) {
        this.context = context.getApplicationContext();
        this.storage = ConfigManager.getInstance();
        this.storage.init(this.context);
        loadFromStorage();
    }

    protected void loadFromStorage() {
        Set<T> result;
        synchronized (syncLock) {
            DebugLog.logMainThreadWarning(getStorageKey());
            // Clearing first means every early return below leaves items empty rather than holding
            // stale entries.
            items.clear();
            String strApps = storage.getString(getStorageKey());
            // No stored text is not an error: items stays empty and storage is left untouched.
            if (TextUtils.isEmpty(strApps)) {
                DebugConfig.log("IAppManager", "AppManager init strApps empty.");
                return;
            }

            // Oversized text is deleted from storage rather than kept, so the next load finds it
            // empty.
            if (strApps.length() > maxLength) {
                DebugConfig.log("IAppManager", "sync  strApps lenght too large");
                clearStorage();
                return;
            }

            try {
                // Flag 2 is Base64.NO_WRAP, matching the encoding used by saveItems.
                String decContent = new String(CryptoUtils.decrypt(CryptoUtils.bytesToString(ivBytes),
                        CryptoUtils.bytesToString(keyBytes), Base64.decode(strApps, 2)), "utf-8");
                DebugConfig.log("IAppManager", "AppManager init strApps : " + decContent);
                // A null parse result leaves items empty without touching storage.
                if ((result = parseItems(decContent)) != null) {
                    items.addAll(result);
                }
            } catch (Exception e) {
                // Any failure (bad Base64, wrong padding, encoding or parse error) deletes the
                // stored entry as well as the in-memory items.
                clearStorage();
                DebugConfig.log("IAppManager", DebugConfig.getStackTraceString(e));
            }
        }
    }

    protected void clearStorage() {
        synchronized (syncLock) {
            items.clear();
            storage.remove(getStorageKey());
        }
    }

    // Encrypts the serialized items and stores them; returns the plain text or null on failure
    public String saveItems(Set<T> items) {
        String strContent = serializeItems(items);
        try {
            // Key and IV are built from the same bytesToString conversions that loadFromStorage
            // passes to CryptoUtils.decrypt.
            SecretKeySpec key = new SecretKeySpec(CryptoUtils.bytesToString(keyBytes).getBytes("utf-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, new IvParameterSpec(CryptoUtils.bytesToString(ivBytes).getBytes("utf-8")));
            String encContent = Base64.encodeToString(cipher.doFinal(strContent.getBytes("utf-8")), 2);
            // When the result is too long the old stored value is also removed, so nothing is kept
            // under the key.
            if (!TextUtils.isEmpty(encContent) && encContent.length() > maxLength) {
                DebugConfig.log("IAppManager", "sync  strApps lenght too large");
                clearStorage();
                return null;
            }
            DebugConfig.log("IAppManager", "sync  strApps: " + encContent);
            storage.putString(getStorageKey(), encContent);
            // Returns the plain serialized text; the items field itself is not updated here.
            return strContent;
        } catch (Exception e) {
            DebugConfig.log("IAppManager", DebugConfig.getStackTraceString(e));
            clearStorage();
            return null;
        }
    }
}
