/*
 * Process-wide entry point that initializes PushClientManager once, on the first getInstance call;
 * flush clears the client token.
 */
package app.push;

import android.content.Context;

public class PushManager{

    private static volatile PushManager instance;
    private static final Object lock = new Object();


    private PushManager(Context context) {
        PushClientManager.getInstance().init(context);
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Initialization runs once with the first caller's application context, and
                    // later contexts are ignored.
                    instance = new PushManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public void flush() {
        PushClientManager.getInstance().clearToken();
    }

}
