package com.huawei.appmarket.component.buoycircle.api;

/**
 * The game's BI report handler: receives the buoy's report records and answers the player id.
 */
public interface BuoyBIHandler {
    void onBIReport(String eventId, String content);

    String getPlayerId(String appId);
}
