// Stand-in for Qiniu's native QPlayer engine (libQPlayer.so) behind MediaPlayer, as a Robolectric shadow: loads no library, answers the engine's build number, keeps the parameters it is sent and, like the engine's own thread, reports a source prepared after it opens it; it decodes nothing. Its other calls answer 0 (done).
package com.qiniu.qplayer.mediaEngine;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MediaPlayer.class)
public class QPlayerStandIn {
    private static final int BUILD_NUMBER = 16842831;
    private static final int BUILD_NUMBER_PARAM = 272;
    private static final int EVENT_PREPARED = 369098753;

    /** The last value sent for each parameter: an Integer, or the object sent with it. */
    final Map<Integer, Object> params = new HashMap<>();
    private Object player;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected long nativeInit(Object player, String libPath, int initOptions) {
        this.player = player;
        return 1;
    }

    @Implementation
    protected int nativeGetParam(long handle, int cmd, int param, Object obj) {
        return cmd == BUILD_NUMBER_PARAM ? BUILD_NUMBER : 0;
    }

    @Implementation
    protected int nativeSetParam(long handle, int cmd, int param, Object obj) {
        params.put(cmd, obj != null ? obj : Integer.valueOf(param));
        return 0;
    }

    @Implementation
    protected int nativeOpen(long handle, String url, int openOptions) {
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callStaticMethod(MediaPlayer.class,
                "postEventFromNative", ClassParameter.from(Object.class, player),
                ClassParameter.from(int.class, EVENT_PREPARED), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null)));
        return 0;
    }
}
