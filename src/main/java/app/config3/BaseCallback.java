package app.config3;

import android.content.Context;

/**
 * Reports what it is given as an event of the type it was made for.
 */
public class BaseCallback implements InitCallback {
    private final String eventType;

    BaseCallback(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void onInit(Context context, String eventId, String eventData) {
        AnalyticsManager.getInstance().report(eventType, context, eventId, eventData);
    }
}
