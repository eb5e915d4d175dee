/*
 * Host-side operations that a video module calls back into: opening a screen, handling URL clicks,
 * exchanging commands, HTTP GET and POST, loading images and requesting permissions. Results come
 * back through the given callbacks.
 */
package com.qiyukf.basemodule.interfaces;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UnicornService {

    boolean openActivity(Context context);

    void onUrlClick(Context context, String url);

    void sendCmd(int cmd, String data);

    void receiveRegisterCmds(Set<Integer> set);

    void urlGet(String url, Map<String, String> params, VideoRequestCallback<String> callback);

    void urlPost(String url, Map<String, String> params, VideoRequestCallback<String> callback);

    void loadImageHead(String imageUrl, int width, int height, VideoImageLoaderListener listener);

    void requestPermissions(Context context, List<String> permissions, int requestCode, VideoRequestCallback<String> requestCallback);

    /**
     * Receives the platform's permission result so it can be matched to the earlier request by
     * requestCode.
     */
    void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
