package app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Process;

import app.push.sdk.model.PushPackageInfo;

import java.util.List;

/**
 * Process and package lookups of the push client.
 */
public final class ProcessUtils {

    /**
     * True when this process is the package's main one, whose name is the package name.
     */
    public static boolean isMainProcess(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return packageName.equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * The package may use the network when it holds the INTERNET permission.
     */
    public static boolean isNetAllowed(Context context, String packageName) {
        return context.getPackageManager().checkPermission(Manifest.permission.INTERNET, packageName)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first other package whose service answers the push service action, disabled ones
     * included; null when no such package is installed.
     */
    public static PushPackageInfo findPushPackage(Context context) {
        Intent intent = new Intent("com.vivo.pushservice.action.PUSH_SERVICE");
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent,
                PackageManager.MATCH_DISABLED_COMPONENTS);
        if (list != null) {
            for (ResolveInfo info : list) {
                ServiceInfo service = info.serviceInfo;
                if (service != null && !context.getPackageName().equals(service.packageName)) {
                    boolean disabled = !service.enabled || !service.applicationInfo.enabled;
                    return new PushPackageInfo(service.packageName, disabled);
                }
            }
        }
        return null;
    }
}
