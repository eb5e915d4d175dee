package com.qiyukf.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户信息提供器，通过此接口向SDK提供用户信息，以便构建用户通知信息，用于状态栏弹窗内容等。
 */
public interface UserInfoProvider {

    /**
     * 获取用户信息。
     *
     * @param account 用户账号
     * @return 指定id的用户信息
     */
    public UserInfo getUserInfo(String account);

    /**
     * 获取消息提醒，通知栏标题
     */
    String getDisplayTitleForMessageNotifier(IMMessage message);

    /**
     * 获取消息提醒，头像(bitmap)
     */
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String senderId);

    /**
     * 获取消息提醒，显示名字
     */
    String getDisplayNameForMessageNotifier(String sender, String sessionId, SessionTypeEnum sessionType);

}
