package com.huawei.appmarket.component.buoycircle.api;

import android.content.Context;

/**
 * The buoy service the game calls: show the buoy, remove it, set the BI handler and the game-side
 * listener.
 */
public interface BuoyService {
    void showBuoy(Context context, AppInfo appInfo);

    void removeBuoy();

    void setBIHandler(BuoyBIHandler callback);

    void setSwitchAccountListener(SwitchGameAccountListener listener);
}
