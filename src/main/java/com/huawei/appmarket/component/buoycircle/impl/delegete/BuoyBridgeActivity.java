/*
 * Hosts pluggable behaviour. Callers build the launch Intent with createIntent, naming a delegate
 * class, and onCreate creates that class by reflection and hands the activity to it. Later
 * life-cycle events, results, key releases and configuration changes are forwarded only when a
 * delegate exists, so each forwarding method copes with a failed creation.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import app.buoy.log.BuoyLog;

/**
 * A window-less activity that hands its life-cycle to the delegate class named in its Intent
 * (a BuoyBridgeDelegate with a public no-argument constructor). Without a usable delegate it finishes.
 */
public class BuoyBridgeActivity extends Activity {
    private static final String TAG = "BuoyBridgeActivity";

    private static final String EXTRA_DELEGATE_CLASS = "intent.extra.DELEGATE_CLASS_OBJECT";

    private BuoyBridgeDelegate delegate;

    public static Intent createIntent(Context context, String delegateClassName) {
        Intent intent = new Intent(context, BuoyBridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE_CLASS, delegateClassName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Intent or extra gives a null name, and Class.forName then throws into the same
        // catch that finishes the activity. The same happens for a class that is not a
        // BuoyBridgeDelegate (ClassCastException) or that has no accessible no-argument
        // constructor.
        String className = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_DELEGATE_CLASS);
        try {
            delegate = (BuoyBridgeDelegate) Class.forName(className).newInstance();
        } catch (Exception e) {
            BuoyLog.logError(TAG, "create delegate failed:" + className);
            finish();
            return;
        }
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        // delegate is null when creation failed, so nothing is forwarded in that case.
        super.onDestroy();
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A delegate that returns false, or no delegate at all, closes the bridge; returning true
        // keeps it open for further results.
        if (delegate == null || !delegate.onBridgeActivityResult(requestCode, resultCode, data)) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            // The key also goes to super, so the delegate sees it without consuming it.
            delegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }
}
