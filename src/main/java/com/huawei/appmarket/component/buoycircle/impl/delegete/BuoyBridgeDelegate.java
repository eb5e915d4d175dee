package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * What BuoyBridgeActivity hands its life-cycle to. The class is named in the starting Intent and
 * created through its public no-argument constructor.
 */
public interface BuoyBridgeDelegate {
    void onBridgeActivityCreate(Activity activity);

    void onBridgeActivityDestroy();

    void onKeyUp(int keyCode, KeyEvent event);

    boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);

    void onBridgeConfigurationChanged();
}
