/*
 * Holds one page of collection records together with the overall total count.
 */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.model.CollectInfo;
import com.qiyukf.nimlib.sdk.msg.model.CollectInfoPage;

import java.util.ArrayList;

public final class CollectInfoPageImpl implements CollectInfoPage {

    private final long total;
    private final ArrayList<CollectInfo> collectList;

    public CollectInfoPageImpl(long total, ArrayList<CollectInfoImpl> list) {
        this.total = total;
        // Copying into a new ArrayList widens CollectInfoImpl to CollectInfo. getCollectList
        // returns this same list, so caller edits show here.
        this.collectList = new ArrayList<>(list);
    }

    @Override
    public ArrayList<CollectInfo> getCollectList() {
        return collectList;
    }

    @Override
    public long getTotal() {
        return total;
    }

}
