/*
 * Wraps an intent's extras Bundle together with the sending client's package name, taken from the
 * "client_pkgname" extra. Getters return null, false or the caller's default while no bundle
 * exists. Each put method first creates an empty bundle, so a wrapper built from an intent without
 * extras still accepts writes.
 */
package app.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.DebugConfig;

import java.io.Serializable;
import java.util.ArrayList;

public final class BundleWrapper {
    private String pkgName;
    private Bundle bundle;

    public BundleWrapper(String pkgName, String targetPkgName, Bundle bundle) {
        this.pkgName = pkgName;
        // The bundle is kept by reference and may be null; it is not copied.
        this.bundle = bundle;
    }

    /**
     * Returns null only for a null intent. A missing package name only logs a warning, and a
     * wrapper is still returned.
     */
    public static BundleWrapper fromIntent(Intent intent) {
        String pkgName = null;
        String targetPackage = null;
        if (intent == null) {
            DebugConfig.log("BundleWapper", "create error : intent is null");
            return null;
        }
        // Extras can be null, and the wrapper then starts with no bundle.
        Bundle extra = intent.getExtras();
        if (extra != null) {
            pkgName = extra.getString("client_pkgname");
            // An empty name is turned into null, so getPkgName returns null and never "".
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = null;
            }
        }
        if (TextUtils.isEmpty(pkgName)) {
            DebugConfig.w("BundleWapper", "create warning: pkgName is null");
        }
        targetPackage = intent.getPackage();
        // When the intent names no package, the explicit component's package is used instead.
        if (TextUtils.isEmpty(targetPackage)) {
            targetPackage = null;
            if (intent.getComponent() != null) {
                targetPackage = intent.getComponent().getPackageName();
            }
            if (TextUtils.isEmpty(targetPackage)) {
                DebugConfig.w("BundleWapper", "create warning: targetPkgName is null");
            }
        }
        return new BundleWrapper(pkgName, targetPackage, extra);
    }

    public final void putBoolean(String str, boolean z) {
        // The bundle is created lazily on the first write.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(str, z);
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final String getString(String str) {
        return bundle == null ? null : bundle.getString(str);
    }

    public final void putInt(String str, int i) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(str, i);
    }

    public final void putSerializable(String str, Serializable serializable) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(str, serializable);
    }

    public final Serializable getSerializable(String str) {
        return bundle == null ? null : bundle.getSerializable(str);
    }

    public final void putLong(String str, long j) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong(str, j);
    }

    public final void putString(String str, String str2) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(str, str2);
    }

    public final void putStringArrayList(String str, ArrayList<String> arrayList) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putStringArrayList(str, arrayList);
    }

    public final ArrayList<String> getStringArrayList(String str) {
        return this.bundle == null ? null : this.bundle.getStringArrayList(str);
    }

    /**
     * Returns the given default both when no bundle exists and when the key is absent.
     */
    public final int getInt(String str, int i) {
        return this.bundle == null ? i : this.bundle.getInt(str, i);
    }

    public final long getLong(String str, long j) {
        return this.bundle == null ? j : this.bundle.getLong(str, j);
    }

    /**
     * Returns the live bundle, so changes made to it show through this wrapper. It is null if none
     * was supplied and nothing has been put.
     */
    public final Bundle getBundle() {
        return this.bundle;
    }

    public final boolean getBoolean(String str) {
        return this.bundle == null ? false : this.bundle.getBoolean(str, false);
    }
}
