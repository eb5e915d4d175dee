/*
 * Builds the hide-guide AlertDialog, whose three button listeners share one path. The positive and
 * neutral buttons both call hide, which saves a hide event through BuoyHideCacheManager and
 * reports exposure through BuoyAnalytics; the neutral one first marks the guide hidden in
 * BuoyStorage. The negative button only sets the big buoy closed on FloatWindowManager. The
 * message is chosen by whether a sensor is supported, and a context that is not an Activity gets
 * an overlay window type.
 */
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import app.buoy.storage.BuoyStorage;
import app.dortatro.handler.BuoyHideCacheManager;
import app.dortatro.handler.FloatWindowManager;
import buoy.analytics.BuoyAnalytics;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.utils.ResourceUtils;

/**
 * The hide guide shown when the buoy is dropped on the hide notice: hide it (and optionally never
 * ask again), or keep it. It tells how the buoy comes back: by turning the phone over when a sensor
 * exists, else by restarting the game.
 */
public class BuoyDialog {
    public static AlertDialog createDialog(final Context context, final AppInfo appInfo, boolean supportSensor) {
        // Each label and the message are looked up by name through ResourceUtils, so they are
        // empty if ResourceUtils.init has not run.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(ResourceUtils.getString(supportSensor
                        ? "c_dortatro_hide_guide_sensor" : "c_dortatro_hide_guide"))
                .setPositiveButton(ResourceUtils.getString("c_dortatro_hide_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                hide(context, appInfo);
                            }
                        })
                .setNeutralButton(ResourceUtils.getString("c_dortatro_hide_no_remind"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // The guide is marked before hiding, so the stored choice is
                                // already written even if hide throws.
                                BuoyStorage.getInstance().markGuideHidden(context);
                                hide(context, appInfo);
                            }
                        })
                .setNegativeButton(ResourceUtils.getString("c_dortatro_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Not hidden: the small buoy shows again.
                                FloatWindowManager.getInstance().setBigBuoyClosed(true);
                            }
                        })
                .create();
        // Without an Activity, the dialog has no app window to attach to and needs the overlay
        // window type to be shown; TYPE_APPLICATION_OVERLAY exists from Android 8 on.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        return dialog;
    }

    private static void hide(Context context, AppInfo appInfo) {
        BuoyHideCacheManager.getInstance().saveHideEvent(context, appInfo, 2);
        BuoyAnalytics.getInstance().reportExposure(context, appInfo);
    }
}
