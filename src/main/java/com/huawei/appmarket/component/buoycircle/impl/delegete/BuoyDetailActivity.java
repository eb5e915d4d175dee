/*
 * Reads the AppInfo from the bridge Intent, asks BuoyReverseSensorManager whether the device
 * supports the sensor, and builds a BuoyDialog from both. Dismissing the dialog finishes the
 * bridge activity. The other delegate callbacks do nothing, and onBridgeActivityResult makes the
 * bridge finish on any result.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import app.dortatro.handler.BuoyReverseSensorManager;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.view.BuoyDialog;

/**
 * Bridge delegate that shows the hide-guide dialog for the AppInfo in the bridge Intent
 * ("appInfo"), and finishes the bridge once the dialog is gone.
 */
public class BuoyDetailActivity implements BuoyBridgeDelegate {
    @Override
    public void onBridgeActivityCreate(final Activity activity) {
        // The cast takes whatever was stored under "appInfo"; a missing extra gives null, which is
        // passed to BuoyDialog.createDialog as it is.
        AppInfo appInfo = (AppInfo) activity.getIntent().getSerializableExtra("appInfo");
        boolean supportSensor = BuoyReverseSensorManager.getInstance().isSensorSupported(activity);
        Dialog dialog = BuoyDialog.createDialog(activity, appInfo, supportSensor);
        // The listener is set before show, so any way the dialog is dismissed finishes the
        // window-less bridge and it does not linger.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                activity.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false makes BuoyBridgeActivity finish whenever any activity result arrives.
        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }
}
