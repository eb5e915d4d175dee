/*
 * Puts a version check in front of the platform multi-window API and turns its mode changes into
 * separate enter and leave calls. Each public method calls isSupported first, so on older versions
 * the state query answers false and registrations are skipped.
 */
package app.dortatro.handler;

import app.buoy.log.BuoyLog;

import com.huawei.android.app.HwMultiWindowEx;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowAdapter {

    private List<HwMultiWindowEx.StateChangeListener> listeners = new ArrayList<>();

    private static MultiWindowAdapter instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MultiWindowAdapter getInstance() {
        if (instance == null) {
            instance = new MultiWindowAdapter();
        }
        return instance;
    }

    /**
     * get current multi window state
     * @return boolean true - is in multi-window; false - is not in multi-window
     */
    public boolean isInMultiWindowMode() {
        if (!isSupported()) {
            BuoyLog.logWarn("MultiWindowAdapter", "get isInMultiWindowMode failed, not support multi window mode");
            return false;
        }
        return HwMultiWindowEx.isInMultiWindowMode();
    }

    /**
     * emui 版本不低于 14 才满足条件
     */
    public boolean isSupported() {
        // For example, an API level of 13 reports the feature as unsupported, while 14 or higher
        // passes the check.
        if (com.huawei.appmarket.component.buoycircle.impl.utils.EmuiUtils.EmuiVersion.apiLevel < 14) {
            BuoyLog.logInfo("MultiWindowAdapter", "emui version do not support hwsdk");
            return false;
        }
        return true;
    }

    public void registerStateListener(final Callback callback) {
        if (!isSupported()) {
            BuoyLog.logWarn("MultiWindowAdapter", "register failed, not support multi window mode");
            return;
        }
        // Wraps the callback so that a true mode value calls onEnterMultiWindow and a false value
        // calls onLeaveMultiWindow.
        HwMultiWindowEx.StateChangeListener listener = new HwMultiWindowEx.StateChangeListener() {
            @Override
            public void onModeChanged(boolean inMultiWindowMode) {
                if (inMultiWindowMode) {
                    callback.onEnterMultiWindow();
                } else {
                    callback.onLeaveMultiWindow();
                }
            }
        };
        HwMultiWindowEx.setStateChangeListener(listener);
        // Each registration is also stored in listeners, which keeps a reference to every wrapped
        // listener.
        listeners.add(listener);
    }

    interface Callback {
        void onEnterMultiWindow();

        void onLeaveMultiWindow();
    }
}
