/*
 * Exposes the buoy service: showing the buoy for an app, removing it, setting the analytics
 * handler, and setting the listener for switching game accounts.
 */
package app.dortatro.handler;

import android.content.Context;

import buoy.analytics.BuoyAnalytics;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.api.BuoyBIHandler;
import com.huawei.appmarket.component.buoycircle.api.BuoyService;
import com.huawei.appmarket.component.buoycircle.api.SwitchGameAccountListener;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * Registered as the BuoyService implementation and also reachable through its own lazy getInstance.
 * Every method only forwards to FloatWindowManager or BuoyAnalytics.
 */
@ApiDefine(uri = BuoyService.class)
@Singleton
public class BuoyServiceImpl implements BuoyService {

    private static BuoyServiceImpl instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static BuoyServiceImpl getInstance() {
        if (instance == null) {
            instance = new BuoyServiceImpl();
        }
        return instance;
    }

    @Override
    public void showBuoy(Context context, AppInfo appInfo) {
        // The third argument passed to showBuoyWindow is always 0 on this path.
        FloatWindowManager.getInstance().showBuoyWindow(context, appInfo, 0);
    }

    @Override
    public void removeBuoy() {
        FloatWindowManager.getInstance().removeSmallBuoy();
    }

    @Override
    public void setBIHandler(BuoyBIHandler callback) {
        // The handler is stored in the BuoyAnalytics singleton, so it applies to every later
        // analytics call, not to this service alone.
        BuoyAnalytics.getInstance().setBuoyBIHandler(callback);
    }


    @Override
    public void setSwitchAccountListener(SwitchGameAccountListener listener) {
        FloatWindowManager.getInstance().setSwitchAccountListener(listener);
    }
}
