/*
 * Caches one BaseStat per StatEvent, creating each stat from ObjectPool on first request and
 * recycling all of them together. getStat first resolves the key event, then returns the cached
 * stat or creates and stores a new one.
 */
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.BaseStat;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatObjectCache implements Poolable {

    /**
     * Keys depend on StatEvent.equals and hashCode, so events that differ only in their
     * definitions share one stat.
     */
    private Map<StatEvent, BaseStat> cache = Collections.synchronizedMap(
            new HashMap<StatEvent,BaseStat>());

    @Override
    public void recycle() {
        for (BaseStat act : cache.values()) {
            ObjectPool.getInstance().recycle(act);
        }

        cache.clear();
    }

    @Override
    public void init(Object... args) {
        if (cache == null) {
            cache = Collections.synchronizedMap(
                    new HashMap<StatEvent,BaseStat>());
        }
    }

    /**
     * For EventType.STAT the key is the event registered in StatEventStore, and null is returned
     * if none is registered. Other types use a temporary pooled event built from module, monitor
     * point and offlineStatType as tag. The second lookup under the class lock stops two threads
     * that both missed from storing two stats for one key.
     */
    public BaseStat getStat(Integer event, String module, String monitorPoint, String offlineStatType, Class<? extends BaseStat> clazz) {
        BaseStat act = null;
        boolean releaseStatEvent = false;
        StatEvent statEvent = null;
        if (event.intValue() == EventType.STAT.getId()) {
            statEvent = StatEventStore.getInstance().findEvent(module, monitorPoint);
        } else {
            releaseStatEvent = true;
            statEvent = ObjectPool.getInstance().obtain(StatEvent.class, module, monitorPoint, offlineStatType);
        }


        if (statEvent != null) {
            if (cache.containsKey(statEvent)) {
                act = cache.get(statEvent);
                // a pooled event is only released when it did not become a cache key
                if (releaseStatEvent) {
                    ObjectPool.getInstance().recycle(statEvent);
                }
            } else {
                synchronized (StatObjectCache.class) {
                    act = cache.get(statEvent);
                    if (act == null) {
                        act = ObjectPool.getInstance().obtain(clazz, event,
                                module, monitorPoint, offlineStatType);
                        cache.put(statEvent, act);
                    } else if (releaseStatEvent) {
                        ObjectPool.getInstance().recycle(statEvent);
                    }
                }
            }
        }

        return act;

    }

    public List<BaseStat> getStats() {
        // Returns a copied list, so callers can iterate without holding the synchronized map's
        // lock.
        return new ArrayList<BaseStat>(cache.values());
    }
}
