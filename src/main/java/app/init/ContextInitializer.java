/*
 * Offers a static init hook that takes a Context, and its body does nothing.
 */
package app.init;

import android.content.Context;

public class ContextInitializer {
    public static void init(Context context) {
    }
}
