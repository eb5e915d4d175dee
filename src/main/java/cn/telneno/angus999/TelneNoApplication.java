package cn.telneno.angus999;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.cache.InMemorySetting;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;
import cn.telneno.angus999.common.util.GlideImageLoader;
import cn.telneno.angus999.common.util.SharedIntHolder;
import cn.telneno.angus999.common.util.WebUrlHolder;
import library.common.util.request.HttpRequest;
import network.ApiConfig;

/**
 * The app's Application: sets up the process-wide helpers and keeps the list of open screens, so
 * that a flow can close screens it opened earlier.
 */
public class TelneNoApplication extends Application {
    private static TelneNoApplication instance;
    /** The device's Android id. */
    public static String deviceId;
    /** The UMENG_CHANNEL meta-data of the manifest. */
    public static String appChannel;

    private static final String LEANCLOUD_APP_ID = "YOUR_LEANCLOUD_APP_ID";
    private static final String LEANCLOUD_APP_KEY = "YOUR_LEANCLOUD_APP_KEY";
    private static final String QIYU_APP_KEY = "YOUR_QIYU_APP_KEY";

    private final List<Activity> activities = new ArrayList<>();

    public static TelneNoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        SpUtils.init(this);
        SharedIntHolder.getInstance();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appChannel = info.metaData.getString("UMENG_CHANNEL");
            // The H5 app's base URL; screens append paths such as "game/index" to it.
            WebUrlHolder.setUrl(info.metaData.getString("H5_BASE_URL"));
            // LeanCloud keeps its caches in the app's own folders (its defaults are relative paths).
            String files = getFilesDir().getAbsolutePath();
            String cache = getCacheDir().getAbsolutePath();
            AppConfiguration.configCacheSettings(files + "/persistFiles/", files + "/data/", cache + "/file/",
                    cache + "/PaasKeyValueCache", cache + "/command/", cache + "/stats/", new InMemorySetting());
            AVOSCloud.initialize(LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY, setting(info, "LEANCLOUD_SERVER_URL"));
            // The app's REST API keeps the hosts its service methods name unless this points it elsewhere.
            ApiConfig.setServerUrl(setting(info, "API_SERVER_URL"));
            // The Sand pay-type library's cashier server, in place of the host its URLs name.
            HttpRequest.setServerUrl(setting(info, "SAND_CASHIER_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Customer service: configured here, started later with Unicorn.initSdk() where it is needed.
        Unicorn.config(this, QIYU_APP_KEY, new YSFOptions(), new GlideImageLoader(this));
    }

    /**
     * A server setting from the manifest's meta-data; a system property of the same name overrides
     * it (runs and tests point the app at their stand-ins that way). Null when neither is set.
     */
    private static String setting(ApplicationInfo info, String name) {
        return System.getProperty(name, info.metaData.getString(name));
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open screen of the given class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
