/*
 * Contract a video module implements so the customer-service side can check video support and
 * version, forward commands and open a call screen.
 */
package com.qiyukf.basemodule.interfaces;

import android.content.Context;

import org.json.JSONObject;

/**
 * 用于视频与客服连接的接口
 */
public interface VideoService {

    boolean isSupportVideo(Context context, String appKey, String userId, int gid, String dexPath);

    void receiveCmd(int cmd, String data);

    int getVideoVersion();

    void openAnswerAndDialing(Context context, JSONObject jsonObject);
}
