/*
 * Handles bridge-activity callbacks: it keeps a weak handle to the bridge activity, applies cutout
 * adaptation when the activity is created, and finishes it as soon as any activity result arrives.
 * The other bridge events are ignored.
 */
package app.cutout;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeDelegate;

/**
 * 支撑类回调
 *
 */
public class BuoyBridgeCallback implements BuoyBridgeDelegate {
    /**
     * Held weakly so this callback does not keep a finished activity alive. It is null until
     * onBridgeActivityCreate runs.
     */
    private WeakReference<Activity> activityRef;

    // 获取当前Activity
    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        // Cutout adaptation is applied on every bridge creation, right after the reference is
        // replaced.
        CutoutHelper.getInstance().adaptActivity(activity);
    }

    @Override
    public void onBridgeActivityDestroy() {
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // The result counts as handled even when the activity is gone, so true is returned either
        // way.
        if (activity == null) {
            return true;
        }

        activity.finish();
        return true;
    }

    @Override
    public void onBridgeConfigurationChanged() {
    }
}
