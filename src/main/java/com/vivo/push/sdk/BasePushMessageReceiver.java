/*
 * A base broadcast receiver for push messages: onReceive hands each incoming Intent to the
 * PushClientManager singleton, passing itself as the callback, and subclasses react by overriding
 * the callback methods. Every callback here has an empty body except isAllowNet, which allows
 * network use depending on whether this package itself declares the push service.
 */
package com.vivo.push.sdk;

import app.push.PushClientManager;
import app.push.client.model.Notice;
import app.util.DebugConfig;
import app.util.ProcessUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * app扩展接口时需要继承的 基类
 *
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver implements PushCallback {

    /**
     * onReceive is final, so subclasses cannot skip the init and dispatch sequence.
     */
    @Override
     public final void onReceive(Context context, Intent intent) {
        // The application context outlives this broadcast, so it is the one the manager is
        // initialised with.
        Context sContext = context.getApplicationContext();
        // Init must come first because sendCommand on the same manager runs right after.
        PushClientManager.getInstance().init(sContext);
        int method = -1;
        // Reading the extra is guarded because a malformed Intent can throw while its extras are
        // unparcelled, and in that case the broadcast is dropped before any dispatch.
        try {
            method = intent.getIntExtra("method", -1);
        } catch (Exception e) {
            DebugConfig.logException("PushMessageReceiver", "get method error", e);
            return;
        }
        String reqId = intent.getStringExtra("req_id");
        // method and req_id are used here only for logging, and sendCommand receives the whole
        // Intent.
        DebugConfig.logInfo("PushMessageReceiver", "PushMessageReceiver " + sContext.getPackageName()
                + " ; type = " + method + " ; requestId = " + reqId);
        try {
            // Any exception from dispatch is printed and swallowed so that it does not escape
            // onReceive.
            PushClientManager.getInstance().sendCommand(intent, this);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void OooO(Context context, String regId, int code, boolean isSync) {
    }

    @Override
    public void onNotice(Context context, Notice message) {
    }

    @Override
    public void onTagsDeleted(Context context, int code, List<String> tags, List<String> failed, String requestId) {
    }

    @Override
    public void onTagsSet(Context context, int code, List<String> tags, List<String> failed, String requestId) {
    }

    @Override
    public void OooO0oO(Context context, int code, String msg) {
    }

    @Override
    public void OooO0oo(Context context, int code, String alias) {
    }

    @Override
    public void OooOO0O(Context context, int code, List<String> tags, String regId) {
    }

    @Override
    public void OooOOO(Context context, int code, String alias) {
    }

    @Override
    public void onAliasesDeleted(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
    }

    @Override
    public void onAliasesSet(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
    }

    @Override
    public boolean isAllowNet(Context context) {
        if (context == null) {
            DebugConfig.log("PushMessageReceiver", "isAllowNet sContext is null");
            return false;
        }
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            DebugConfig.log("PushMessageReceiver", "isAllowNet pkgName is null");
            return false;
        }
        Intent intent = new Intent("com.vivo.pushservice.action.PUSH_SERVICE");
        intent.setPackage(pkgName);
        // Looks for a service handling the push-service action inside this app's own package.
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 576);
        // No such service means the app only embeds the client SDK, and network use is allowed
        // outright.
        if (list == null || list.size() <= 0) {
            DebugConfig.log("PushMessageReceiver", "this is client sdk");
            return true;
        }
        // Otherwise the app hosts the service itself, and ProcessUtils decides.
        return ProcessUtils.isNetAllowed(context, pkgName);
    }

}
