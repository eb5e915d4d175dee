package com.qiyukf.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/**
 * 用户资料，包含用户的账号ID(accountId)、用户昵称(name)、用户头像(avatar)
 */
public interface UserInfo extends Serializable{

    /**
     * Returns the user's account ID, the accountId named above.
     */
    public String getAccount();

    /**
     * 获取用户昵称
     * @return 用户昵称
     */
    public String getName();

    /**
     * 获取用户头像地址
     * @return 用户头像地址
     */
    public String getAvatar();
}
