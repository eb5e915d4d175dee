package cn.telneno.angus999;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import cn.telneno.angus999.common.util.SharedIntHolder;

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

    private final List<Activity> activities = new ArrayList<>();

    public static TelneNoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.init(this);
        SharedIntHolder.getInstance();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appChannel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
