/*
 * Exposes one favourite item through getters only, so callers holding this interface cannot change
 * it.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 收藏项
 */
public interface CollectInfo extends Serializable {

    long getId();

    int getType();

    String getData();

    String getExt();

    String getUniqueId();

    long getCreateTime();

    long getUpdateTime();
}
