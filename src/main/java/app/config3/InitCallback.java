/*
 * Callback that takes a context, event id and event data.
 */
package app.config3;

import android.content.Context;

public interface InitCallback {

    @Deprecated
    void onInit(Context context, String eventId, String eventData);
}
