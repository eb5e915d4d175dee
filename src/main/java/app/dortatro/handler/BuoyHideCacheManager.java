/*
 * Stores, per app, the fact that the user hid the buoy, in a PreferenceStore named by CACHE_NAME.
 * Each entry is keyed by package name plus app id and holds a JSON object with the process id at
 * hide time and the hide mode. saveHideEvent writes an entry and removeHideEvent deletes it.
 * hasHideEvent checks that an entry exists, getHideMode reads the mode, and isAppRelaunch compares
 * the stored pid with the package's current pid. One lazily created singleton holds the store.
 */
package app.dortatro.handler;

import app.buoy.log.BuoyLog;
import app.buoy.storage.PreferenceStore;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BuoyHideCacheManager {
    private static final String TAG = "BuoyHideCacheManager";
    private static final String CACHE_NAME = "buoyHideEvent";
    private static final String KEY_PID = "hide_pid_key";   //用户隐藏时缓存的PID

    //KEY_MODE 缓存关键字key
    private static final String KEY_MODE = "hide_mode_key";
    private static BuoyHideCacheManager sInstance;
    /**
     * Created on first use with whichever context arrives first, then reused for every later call.
     */
    private PreferenceStore mCache;

    private int getPidForPackage(Context context, String packageName) {
        return PackageManagerHelper.getPid(context, packageName);
    }

    /**
     * Joins package name and app id with no separator, so "com.a.b" and "123" give "com.a.b123"; a
     * null appInfo gives null.
     */
    private String buildHideKey(AppInfo appInfo) {
        String hideKey = null;
        if (appInfo != null) {
            hideKey = appInfo.getPackageName() + appInfo.getAppId();
        }
        return hideKey;
    }
    private PreferenceStore getCache(Context context) {
        if (mCache == null) {
            mCache = new PreferenceStore(context, CACHE_NAME);
        }
        return mCache;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static BuoyHideCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new BuoyHideCacheManager();
        }
        return sInstance;
    }

    /**
     * The pid is stored as a string and the mode as a number. For pid 4321 and mode 2, the entry
     * holds hide_pid_key "4321" and hide_mode_key 2. A JSON failure is only logged and nothing is
     * written.
     */
    public void saveHideEvent(Context context, AppInfo appInfo,
                              int hideMode) {
        if (context == null || appInfo == null) {
            BuoyLog.logWarn(TAG, "saveHideBuoyEvent, params invalid");
            return;
        }
        String packName = appInfo.getPackageName();
        int pid = getPidForPackage(context, packName);
        String buoyHideEventKey = buildHideKey(appInfo);

        if (!TextUtils.isEmpty(buoyHideEventKey)) {
            try {
                JSONObject cacheJSon = new JSONObject();
                cacheJSon.put(KEY_PID, String.valueOf(pid));
                cacheJSon.put(KEY_MODE, hideMode);
                getCache(context).writeString(buoyHideEventKey, cacheJSon.toString());
                BuoyLog.logInfo(TAG, "saveHideBuoyEvent," +
                        "packageName = " + packName + ",appId = " + appInfo.getAppId());
            } catch (JSONException e) {
                BuoyLog.logWarn(TAG, "saveHideBuoyEvent,meet JSONException");
            }
        }
    }

    /**
     * Builds the key the same way as buildHideKey, but from raw strings. Returns 0 for a null
     * context, or when the stored text does not parse as JSON with an integer mode.
     */
    public int getHideMode(Context context, String appId, String packageName) {
        String buoyHideKey = packageName + appId;
        if (context == null || TextUtils.isEmpty(buoyHideKey)) {
            BuoyLog.logWarn(TAG, "context = " + context + ",BuoyHideKey = " + buoyHideKey);
            return 0;
        }
        //缓存value值样例{hide_mode_key=mode,hide_pid_key=value}
        String mode = getCache(context).readString(buoyHideKey);
        int hideMode = 0;
        try {
            JSONObject cacheValue = new JSONObject(mode);
            hideMode = cacheValue.getInt(KEY_MODE);
        } catch (JSONException e) {
            BuoyLog.logInfo(TAG, "isAppRelaunch, meet exception");
        }
        return hideMode;
    }

    /**
     * Only checks that some non-empty text is stored under the key; the content is not parsed.
     */
    public boolean hasHideEvent(Context context, AppInfo appInfo) {
        String buoyHideKey = buildHideKey(appInfo);
        if (appInfo == null || context == null || TextUtils.isEmpty(buoyHideKey)) {
            BuoyLog.logWarn(TAG, "context = " + context + ",BuoyHideKey = " + buoyHideKey);
            return false;
        }

        String pidStr = getCache(context).readString(buoyHideKey);
        if (!TextUtils.isEmpty(pidStr)) {
            BuoyLog.logWarn(TAG, "the app has hide event, app info = " + appInfo.toString());
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a pid was stored and it differs from the package's current pid. A
     * stored "4321" with a current 5678 gives true, and the same pid gives false. Parse failures
     * and an empty stored pid also give false.
     */
    public boolean isAppRelaunch(Context context, AppInfo appInfo) {
        String buoyHideKey = buildHideKey(appInfo);
        if (appInfo == null || context == null || TextUtils.isEmpty(buoyHideKey)) {
            BuoyLog.logWarn(TAG, "context = " + context + ",BuoyHideKey = " + buoyHideKey);
            return false;
        }


        //缓存value值样例{hide_mode_key=mode,hide_pid_key=value}
        String cacheString = getCache(context).readString(buoyHideKey);
        String cachePid = null;
        try {
            JSONObject cacheValue = new JSONObject(cacheString);
            cachePid = cacheValue.getString(KEY_PID);
        } catch (JSONException e) {
            BuoyLog.logInfo(TAG, "isAppRelaunch, meet exception");
            return false;
        }
        if (TextUtils.isEmpty(cachePid)) {
            BuoyLog.logInfo(TAG, "not has hide event, return app not relaunch");
            return false;
        }

        String packageName = appInfo.getPackageName();
        // Converted to a string so it can be compared with the pid, which was stored as a string.
        String currentPid = String.valueOf(getPidForPackage(context, packageName));
        if (cachePid.equals(currentPid)) {
            BuoyLog.logInfo(TAG, "has hide event, package name = " + packageName + ",cachePid=" + cachePid + ",currentPid" + currentPid);
            return false;
        }
        BuoyLog.logInfo(TAG, "has hide event, package name = " + packageName + ",cachePid=" + cachePid + ",currentPid" + currentPid);
        return true;
    }

    /**
     * Null inputs are only logged; otherwise the entry under the built key is removed.
     */
    public void removeHideEvent(Context context, AppInfo appInfo) {
        if (context == null || appInfo == null) {
            BuoyLog.logInfo(TAG, "removeHideBuoyEvent failed,context=null?" + (context == null) + ",appInfo=null?" + (appInfo == null));
        } else {
            String hideKey = buildHideKey(appInfo);
            getCache(context).remove(hideKey);
        }

    }

}
