package app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.analytics.AppState;
import app.analytics.util.AppInfoUtil;

/**
 * The UT/AppMonitor global state: the application context, the network access of the device,
 * the user, and the settings. The UT upload server is the manifest meta-data UT_UPLOAD_URL.
 */
public class AppContext {
  /**
   * Set while the app is in the background, so that each upload tick flushes.
   */
  public static boolean forceFlush = false;

  private static Context context;

  /**
   * Also starts the UT session.
   */
  public static void init(Context ctx) {
    if (ctx != null) {
      context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
    AppState.ensureInitialized();
  }

  public static Context getContext() {
    return context;
  }

  public static void onForeground() {
    forceFlush = false;
  }

  public static void onBackground() {
    forceFlush = true;
  }

  private static NetworkInfo getNetworkInfo() {
    try {
      ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      return manager.getActiveNetworkInfo();
    } catch (Throwable t) {
      return null;
    }
  }

  /**
   * The type of the active network ("WIFI", "MOBILE", ...), or "Unknown" without one.
   */
  public static String getAccess() {
    NetworkInfo info = getNetworkInfo();
    if (info == null || !info.isConnected() || TextUtils.isEmpty(info.getTypeName())) {
      return "Unknown";
    }
    return info.getTypeName();
  }

  /**
   * The subtype of the active network ("LTE", ...), or "Unknown".
   */
  public static String getAccessSubtype() {
    NetworkInfo info = getNetworkInfo();
    if (info == null || TextUtils.isEmpty(info.getSubtypeName())) {
      return "Unknown";
    }
    return info.getSubtypeName();
  }

  public static String getUserId() {
    return AppInfoUtil.getUserId();
  }

  public static String getUserNick() {
    return AppInfoUtil.getUserNick();
  }

  /**
   * The UT upload server's address, or null when the app names none (uploads are then off).
   */
  public static String getUploadUrl() {
    if (context == null) {
      return null;
    }
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      return info.metaData == null ? null : info.metaData.getString("UT_UPLOAD_URL");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static class Switches {

    /**
     * Whether each record is also uploaded at once as a one-record copy (code 6699): the app
     * turns it on nowhere.
     */
    public static boolean isFlowbackEnabled() {
      return false;
    }
  }
}
