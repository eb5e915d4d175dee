/*
 * Returns one page as an ArrayList, with a separate long total count.
 */
package com.qiyukf.nimlib.sdk.msg.model;

import java.util.ArrayList;

/**
 * 一页收藏及收藏总数
 */
public interface CollectInfoPage {

    ArrayList<CollectInfo> getCollectList();

    long getTotal();
}
