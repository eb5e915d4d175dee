package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import app.buoy.log.BuoyLog;

/**
 * Bridge delegate for an app market too old for the buoy: opens the market's own details page so
 * the user can update it, then finishes the bridge.
 */
public class HiappUpdateActivity implements BuoyBridgeDelegate {
    @Override
    public void onBridgeActivityCreate(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.appmarket"));
            intent.setPackage("com.huawei.appmarket");
            activity.startActivity(intent);
        } catch (Exception e) {
            BuoyLog.logError("HiappUpdateActivity", "start hiapp update meet exception");
        }
        activity.finish();
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }
}
