/*
 * Measures the screen cutout, keeps one cutout record per screen orientation, and answers whether
 * an activity or app lays its content into the cutout area. The entry point is adaptActivity.
 * Under the right conditions it attaches an insets listener to the decor view. That listener reads
 * the cutout's safe insets by reflection, and when they report 0 it falls back to a vendor
 * notch-size utility. It then stores records for both orientations through BuoyStorage. Readers go
 * through getCutoutInfo, which reloads the shared map from storage when it is empty and picks the
 * entry for the current orientation.
 */
package app.cutout;

import app.dortatro.handler.FloatWindowManager;
import app.buoy.log.BuoyLog;
import app.buoy.storage.BuoyStorage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.utils.DensityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton whose cutoutInfos map is shared by the insets callback, which writes
 * it, and the query methods, which read it.
 */
public class CutoutHelper {

    private static final String TAG = "BuoyCutoutHelper";

    //屏幕方向，1代表竖直，2代表横向
    private static final int DIRECT_PORT = 1;
    /**
     * These values equal Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2), so
     * getCutoutInfo can look up the map directly with the configuration's orientation.
     */
    private static final int DIRECT_LAND = 2;

    private static CutoutHelper instance;

    /**
     * Keyed by DIRECT_PORT or DIRECT_LAND; each save writes both keys before persisting, and
     * getCutoutInfo replaces the whole map from storage when it is empty.
     */
    private Map<Integer, CutoutInfo> cutoutInfos = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CutoutHelper getInstance() {
        if (instance == null) {
            instance = new CutoutHelper();
        }
        return instance;
    }

    private static Map<Integer, CutoutInfo> loadCutoutInfos(Context context) {
        return BuoyStorage.getInstance().getCutouts(context);
    }

    /**
     * The insets pass requested here is handled by the listener installed right after it; setting
     * the listener replaces any earlier one on the decor view.
     */
    @SuppressLint("NewApi") private void listenInsets(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.requestApplyInsets();
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                onApplyInsets(view, windowInsets);
                finishIfBridge(activity);
                // The decor view still applies the insets through its own handling.
                return view.onApplyWindowInsets(windowInsets);
            }
        });
    }

    /**
     * A zero safe inset is taken as no reported cutout, so the vendor notch size is used instead;
     * otherwise the inset becomes the stored height.
     */
    private void onApplyInsets(View view, WindowInsets insets) {
        if (view == null) {
            return;
        }
        int result = getCutoutHeightFromInsets(view.getContext(), insets);
        Context context = view.getContext();
        if (result == 0) {
            saveDefaultCutout(context);
        } else {
            saveCutoutInfos(insets, context, result);
        }
    }

    /**
     * Every branch of adaptActivity reaches this, directly or from the insets callback, so the
     * small buoy is shown even when activity is null or is not a bridge.
     */
    private void finishIfBridge(Activity activity) {
        if (activity instanceof BuoyBridgeActivity) {
            activity.finish();
        }
        FloatWindowManager.getInstance().showSmallBuoy();
    }

    /**
     * Picks the inset on the side where a cutout can sit: left and then right in landscape, top
     * and then bottom in portrait. For example, landscape with left 0 and right 80 gives 80; any
     * other orientation gives 0.
     */
    private int getCutoutHeightFromInsets(Context context, WindowInsets insets) {
        if (context == null) {
            BuoyLog.logInfo(TAG, "getCutoutHeightGoogleApi context is null");
            return 0;
        }
        int result = 0;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = getLeftInset(insets);
            if (result == 0) {
                result = getRightInset(insets);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            result = getTopInset(insets);
            if (result == 0) {
                result = getBottomInset(insets);
            }
        }
        return result;
    }

    private int getLeftInset(WindowInsets insets) {
        return getInsetByName(insets, "getSafeInsetLeft");
    }

    private int getRightInset(WindowInsets insets) {
        return getInsetByName(insets, "getSafeInsetRight");
    }

    private int getTopInset(WindowInsets insets) {
        return getInsetByName(insets, "getSafeInsetTop");
    }

    private int getBottomInset(WindowInsets insets) {
        return getInsetByName(insets, "getSafeInsetBottom");
    }

    /**
     * Any non-Integer result, including the placeholder object returned when reflection fails,
     * yields 0.
     */
    private int getInsetByName(WindowInsets insets, String methodName) {
        int result = 0;
        Object obj = invokeInsetMethod(insets, methodName);
        if (obj != null && obj instanceof Integer) {
            result = (int) obj;
        }
        return result;
    }

    /**
     * Calls WindowInsets.getDisplayCutout and then the named DisplayCutout method, both by
     * reflection. If there is no cutout, the second invoke throws on a null target; the returned
     * plain Object then makes the callers' instanceof checks fall through to their defaults.
     */
    private Object invokeInsetMethod(WindowInsets insets, String methodName) {
        try {
            final Class<?> aClass = Class.forName("android.view.DisplayCutout");
            Method method = insets.getClass().getDeclaredMethod("getDisplayCutout");
            Object obj = method.invoke(insets);

            // 此时才用上了methodName
            method = aClass.getDeclaredMethod(methodName);
            return method.invoke(obj);
        } catch (Exception e) {
            BuoyLog.logWarn(TAG, "getSafeInsetDistance failed, method = " + methodName);
            return new Object();
        }
    }

    /**
     * Builds both records from the vendor notch size with the same height. The landscape rect
     * swaps x and y: set(top, left, bottom, right) turns portrait (500, 0, 580, 80) into (0, 500,
     * 80, 580).
     */
    private void saveDefaultCutout(Context context) {
        int height = getNotchHeight(context);
        Rect rect = getNotchRect(context);
        CutoutInfo portCutout = new CutoutInfo(height, DIRECT_PORT, rect);
        cutoutInfos.put(Integer.valueOf(DIRECT_PORT), portCutout);
        Rect landRect = new Rect();
        landRect.set(rect.top, rect.left, rect.bottom, rect.right);
        CutoutInfo landCutout = new CutoutInfo(height, DIRECT_LAND, landRect);
        cutoutInfos.put(Integer.valueOf(DIRECT_LAND), landCutout);
        BuoyLog.logInfo(TAG, "portCutoutInfo:" + portCutout.toJson());
        BuoyStorage.getInstance().saveCutouts(context, cutoutInfos);
    }

    /**
     * Index 1 of the vendor array is the height; a failed lookup leaves {0, 0}, giving height 0.
     */
    private int getNotchHeight(Context context) {
        return getNotchSize(context)[1];
    }

    /**
     * Loads the vendor class through the context's class loader and calls its static getNotchSize;
     * the receiver passed to invoke is ignored for a static method. Any exception keeps {0, 0}.
     */
    private static int[] getNotchSize(Context context) {
        int[] result = {0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method getNotchSize = HwNotchSizeUtil.getMethod("getNotchSize");
            result = (int[]) getNotchSize.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("test", "getCutoutSizeHwApi meet exception");
        }
        return result;
    }

    /**
     * Centres the notch horizontally: with screen width w and notch width n (index 0), left is (w
     * - n) / 2 and right is (w + n) / 2. For example, w 1080 and n 400 give 340 to 740. Portrait
     * uses the real screen width, other orientations use DensityUtils.getScreenHeight, and the
     * rect always spans from 0 down to the notch height.
     */
    private Rect getNotchRect(Context context) {
        int[] notchSize = getNotchSize(context);
        Rect rect = new Rect();
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int w = DensityUtils.getRealScreenWidth(context);
            rect.left = (w - notchSize[0]) / 2;
            rect.right = (w + notchSize[0]) / 2;
        } else {
            int w = DensityUtils.getScreenHeight(context);
            rect.left = (w - notchSize[0]) / 2;
            rect.right = (w + notchSize[0]) / 2;
        }
        rect.bottom = notchSize[1];
        rect.top = 0;
        return rect;
    }

    /**
     * Stores the measured rect under the current orientation and derives the other orientation by
     * swapping x and y, as saveDefaultCutout does. Nothing is stored or persisted when the
     * orientation is neither portrait nor landscape.
     */
    private void saveCutoutInfos(WindowInsets insets, Context context, int height) {
        Rect rect = getBoundingRect(insets);
        int orientation = context.getResources().getConfiguration().orientation;
        Integer direct = null;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            direct = Integer.valueOf(DIRECT_LAND);
            CutoutInfo landCutout = new CutoutInfo(height, direct, rect);
            cutoutInfos.put(direct, landCutout);
            BuoyLog.logInfo(TAG, "landCutoutInfo:" + landCutout.toJson());
            direct = Integer.valueOf(DIRECT_PORT);
            Rect portRect = new Rect();
            portRect.set(rect.top, rect.left, rect.bottom, rect.right);
            CutoutInfo portCutout = new CutoutInfo(height, direct, portRect);
            cutoutInfos.put(direct, portCutout);
            BuoyLog.logInfo(TAG, "portCutoutInfo:" + portCutout.toJson());
            BuoyStorage.getInstance().saveCutouts(context, cutoutInfos);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            direct = Integer.valueOf(DIRECT_PORT);
            CutoutInfo portCutout = new CutoutInfo(height, direct, rect);
            cutoutInfos.put(direct, portCutout);
            BuoyLog.logInfo(TAG, "portCutoutInfo:" + portCutout.toJson());
            direct = Integer.valueOf(DIRECT_LAND);
            Rect landRect = new Rect();
            landRect.set(rect.top, rect.left, rect.bottom, rect.right);
            CutoutInfo landCutout = new CutoutInfo(height, direct, landRect);
            cutoutInfos.put(direct, landCutout);
            BuoyLog.logInfo(TAG, "landCutoutInfo:" + landCutout.toJson());
            BuoyStorage.getInstance().saveCutouts(context, cutoutInfos);
        }
    }

    /**
     * Uses only the first bounding rect; returns an empty rect when there is none or when
     * reflection fails.
     */
    private Rect getBoundingRect(WindowInsets insets) {
        Object obj = invokeInsetMethod(insets, "getBoundingRects");
        if (!(obj instanceof List) || ((List) obj).isEmpty()) {
            return new Rect();
        }
        Object r0 = ((List) obj).get(0);
        if (!(r0 instanceof Rect)) {
            return new Rect();
        }
        return (Rect) r0;
    }

    /**
     * Returns null for a null context, or when no record exists for the current orientation, for
     * example before any measurement has been saved.
     */
    public CutoutInfo getCutoutInfo(Context context) {
        if (context == null) {
            return null;
        }
        if (cutoutInfos == null || cutoutInfos.isEmpty()) {
            cutoutInfos = loadCutoutInfos(context);
        }
        int orientation = context.getResources().getConfiguration().orientation;
        return cutoutInfos.get(Integer.valueOf(orientation));
    }

    /**
     * Returns 0 when there is no record, so callers can't tell a missing record from a zero-height
     * cutout.
     */
    public int getCutoutHeight(Context context) {
        CutoutInfo result = getCutoutInfo(context);
        if (result != null) {
            return result.getHeight();
        }
        return 0;
    }

    /**
     * Returns false when the display_notch_status setting equals 1, when there is no record, or
     * when the stored height is 0.
     */
    public boolean hasNotchArea(Context context) {
        if (!isDisplayNotchSettingOff(context)) {
            return false;
        }

        boolean result = false;
        CutoutInfo cutoutInfo = getCutoutInfo(context);
        if (cutoutInfo == null) {
            return false;
        }
        if (cutoutInfo.getHeight() != 0) {
            result = true;
        }
        return result;
    }

    /**
     * Calls the vendor static PackageManagerEx.getAppUseNotchMode by reflection and returns 0 on
     * the listed failures. isAppAdaptingNotch logs mode 1 as showing the notch area and mode 2 as
     * hiding it.
     */
    public int getAppNotchMode(String packageName) {
        int appNotchMode = 0;
        try {
            Class<?> clazz = Class.forName("com.huawei.android.app.PackageManagerEx");
            Method getAppUseNotchMode = clazz.getDeclaredMethod("getAppUseNotchMode", String.class);
            appNotchMode = ((Integer) getAppUseNotchMode.invoke(clazz, packageName)).intValue();
        } catch (NoSuchMethodException e) {
            BuoyLog.logError(TAG, " PackageManagerEx.getAppUseNotchMode meet NoSuchMethodException");
        } catch (IllegalAccessException e) {
            BuoyLog.logError(TAG, " PackageManagerEx.getAppUseNotchMode meet IllegalAccessException");
        } catch (InvocationTargetException e) {
            BuoyLog.logError(TAG, " PackageManagerEx.getAppUseNotchMode meet InvocationTargetException");
        } catch (ClassNotFoundException e) {
            BuoyLog.logError(TAG, " PackageManagerEx.getAppUseNotchMode meet ClassNotFoundException");
        }
        return appNotchMode;
    }

    /**
     * A null or finishing activity skips measurement. Insets are listened for only above
     * Build.VERSION_CODES.O and when the notch setting is not 1. The listener is attached on the
     * UI thread, because that is where view callbacks are set.
     */
    public void adaptActivity(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            finishIfBridge(activity);
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && isDisplayNotchSettingOff(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    listenInsets(activity);
                }
            });
        } else {
            finishIfBridge(activity);
        }
    }

    /**
     * The setting defaults to 0 when absent, so any value other than 1, including none, returns
     * true.
     */
    public boolean isDisplayNotchSettingOff(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) != 1;
    }

    /**
     * Short-edges mode on the window counts as adapting unless the app-level mode is 2.
     */
    public boolean isActivityAdaptingNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        try {
            Class clazz = attrs.getClass();
            Field field = clazz.getDeclaredField("layoutInDisplayCutoutMode");
            // Value 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES. A missing field ends in the
            // catch, which falls back to the app-level rules.
            result = field.getInt(attrs) == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            if (result) {
                int mode = getAppNotchMode(activity.getPackageName());
                if (mode == 2) {
                    BuoyLog.logInfo(TAG, "Activity Adapt Notch Area, but App mode = " + mode);
                    return false;
                }
            } else {
                BuoyLog.logInfo(TAG, "Activity not adapt notch area by set layoutInDisplayCutoutMode");
                result = isAppAdaptingNotch(activity, activity.getPackageName());
            }
        } catch (Exception e) {
            BuoyLog.logInfo(TAG, "get layoutInDisplayCutoutMode meet exception");
            result = isAppAdaptingNotch(activity, activity.getPackageName());
        }
        return result;
    }

    /**
     * Order of precedence: app mode 1 returns true and mode 2 returns false. Any other mode falls
     * back to the android.notch_support metadata flag, which is false when absent or when the
     * lookup throws.
     */
    public boolean isAppAdaptingNotch(Context context, String packageName) {
        if (context == null) {
            return false;
        }

        boolean result = false;
        int mode = getAppNotchMode(packageName);
        if (mode == 1) {
            BuoyLog.logWarn(TAG,"set app:" + packageName + " show notch area by setting");
            return true;
        } else if (mode == 2) {
            BuoyLog.logWarn(TAG,"set app:" + packageName + " hide notch area by setting");
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                result = bundle.getBoolean("android.notch_support");
            }
        } catch (Exception e) {
            BuoyLog.logError(TAG, "get android.notch_support data error:" );
        }

        return result;
    }

    /**
     * For an Activity context, packageName is ignored and the activity's own window mode and
     * package are checked.
     */
    public boolean isNotchAdaptedFor(Context context, String packageName) {
        if (context instanceof Activity) {
            return isActivityAdaptingNotch((Activity) context);
        }
        return isAppAdaptingNotch(context, packageName);
    }

    /**
     * True only in portrait orientation with a stored non-zero cutout and the notch setting not
     * equal to 1.
     */
    public boolean isPortraitNotch(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return hasNotchArea(context);
    }

    /**
     * Uses the same version and setting conditions as adaptActivity, so the layout mode is
     * requested only where cutout measurement also runs.
     */
    public void setLayoutModeForActivity(Activity a) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && isDisplayNotchSettingOff(a)) {
            setLayoutInDisplayCutoutMode(a.getWindow().getAttributes());
        } else {
            BuoyLog.logInfo(TAG, "not need setLayoutInDisplayCutoutMode");
        }
    }

    /**
     * Writes the field on the given params object in place by reflection; a missing field or any
     * other failure is logged and ignored.
     */
    public void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs) {
        try {
            Class clazz = attrs.getClass();
            Field field = clazz.getDeclaredField("layoutInDisplayCutoutMode");
            field.setInt(attrs, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Exception e) {
            BuoyLog.logWarn(TAG, "setLayoutMode error");
        }
    }
}
