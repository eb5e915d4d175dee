/*
 * Push adapter contract: initialised with a context, then asked for a priority, a code and a
 * result for each PushMessage.
 */
package app.util;

import android.content.Context;

import app.push.client.model.PushMessage;

public interface PushAdapter {
    public void init(Context context);
    public int getPriority();
    public int getCode();
    public int getResult(PushMessage data);
}
