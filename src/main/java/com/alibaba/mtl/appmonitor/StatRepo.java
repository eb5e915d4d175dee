/*
 * Singleton hub that buffers count, value and metric statistics before upload. Each record call
 * builds common dimensions (global properties, network access, user and event id). Under the
 * pendingStats lock, it finds or creates the pooled stat keyed by those dimensions and updates it.
 * It then sends a separate one-off stat when flowback is on and bumps the counter for its kind.
 * When a counter reaches the event type's trigger count, the counter resets and that event id is
 * flushed. Durations wait in durationStats until stopMeasure allows a commit, then go through
 * recordMeasure.
 */
package com.alibaba.mtl.appmonitor;

import app.config.AppContext;
import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.StatEventStore;
import com.alibaba.mtl.appmonitor.model.StatObjectCache;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.alibaba.mtl.appmonitor.util.UploadUtil;
import com.alibaba.mtl.log.model.LogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StatRepo {

    /**
     * Count and success records share eventCounter, while values and metrics each have their own;
     * any of them flushes the whole event id when it fires.
     */
    private AtomicInteger eventCounter = new AtomicInteger(0);
    private AtomicInteger valueCounter = new AtomicInteger(0);
    private AtomicInteger metricCounter = new AtomicInteger(0);

    private static StatRepo instance = null;

    /**
     * Equal dimension sets share one cache, so key equality decides grouping. Compound
     * get-then-put steps synchronize on this map itself.
     */
    private Map<UTDimensionValueSet, StatObjectCache> pendingStats = new ConcurrentHashMap<UTDimensionValueSet, StatObjectCache>();
    /**
     * Keyed by the metric's id string, so each metric id has at most one open duration at a time.
     */
    private Map<String, DurationStat> durationStats = new ConcurrentHashMap<String, DurationStat>();

    private BaseStat getOrCreateStat(UTDimensionValueSet dims, String module,
            String monitorPoint, String arg, Class<? extends BaseStat> clazz) {

        // Both module and monitor point must be non-empty; otherwise null is returned and callers
        // return before counting.
        if (!StringUtils.isNotEmpty(module)
                || !StringUtils.isNotEmpty(monitorPoint)) {
            return null;
        }

        // A stat is created only when the dimensions carry an event id.
        Integer eventId = dims.getEventId();
        if (eventId != null) {
            StatObjectCache cache;
            synchronized (pendingStats) {
                cache = pendingStats.get(dims);
                if (cache == null) {
                    cache = ObjectPool.getInstance().obtain(
                            StatObjectCache.class);
                    pendingStats.put(dims, cache);
                }
            }
            // Callers cast the result to the class they passed in.
            return cache.getStat(eventId, module, monitorPoint, arg, clazz);
        }

        return null;

    }

    private StatRepo() {
    }

    public static synchronized StatRepo getInstance() {
        if (StatRepo.instance == null) {
            StatRepo.instance = new StatRepo();
        }
        return StatRepo.instance;
    }

    /**
     * Obtains a new pooled set per call. The fixed fields are set after the global properties, so
     * a global property with the same key as one of them is overwritten.
     */
    private UTDimensionValueSet buildDimensions(int eventId,
            Map<String, String> globalProperty) {
        UTDimensionValueSet dims = ObjectPool.getInstance().obtain(
                UTDimensionValueSet.class);
        if (globalProperty != null) {
            dims.putAll(globalProperty);
        }

        dims.setValue(LogField.ACCESS.toString(), AppContext.getAccess());
        dims.setValue(LogField.ACCESS_SUBTYPE.toString(),
                AppContext.getAccessSubtype());
        dims.setValue(LogField.USERID.toString(), AppContext.getUserId());
        dims.setValue(LogField.USERNICK.toString(), AppContext.getUserNick());
        dims.setValue(LogField.EVENTID.toString(), String.valueOf(eventId));
        return dims;
    }

    /**
     * Returns the metric id that keys durationStats, or null for an unregistered metric, in which
     * case duration calls are ignored.
     */
    private String getMetricMessage(String module, String monitorPoint) {
        StatEventStore store = StatEventStore.getInstance();
        Metric metricDef = store.findEvent(module, monitorPoint);
        if (metricDef != null) {
            return metricDef.getId();
        }

        return null;
    }

    private void incrementAndCheck(EventType eventType, AtomicInteger counter) {
        int eventCount = counter.incrementAndGet();
        DebugLog.info("EventRepo", eventType.toString(), " EVENT size:",
                String.valueOf(eventCount));
        // For example, with a trigger count of 3, the third record resets the counter to 0 and
        // flushes; the reset comes before the flush.
        if (eventCount >= eventType.getTriggerCount()) {
            DebugLog.debug("EventRepo", eventType.toString(),
                    " event size exceed trigger count.");
            counter.set(0);
            this.flush(eventType.getId());
        }
    }

    private void markCommitted(String module, String monitorPoint) {
        StatEventStore store = StatEventStore.getInstance();
        Metric metricDef = store.findEvent(module, monitorPoint);
        if (metricDef != null) {
            metricDef.resetId();
        }
    }

    public void recordCount(int eventId, String module, String monitorPoint,
            String arg, String errorCode, String errorMsg,
            Map<String, String> globalProperty) {

        UTDimensionValueSet dims = buildDimensions(eventId, globalProperty);
        // Holding the lock across lookup and update stops a concurrent drainStats from removing
        // the stat between the two steps.
        synchronized (pendingStats) {
            CountStat stat = (CountStat) getOrCreateStat(dims, module, monitorPoint, arg, CountStat.class);
            if (stat == null) {
                return;
            }
            stat.addFail();
            stat.addError(errorCode, errorMsg);
        }

        // The flowback stat is a fresh object holding only this one failure, not the aggregate.
        if (AppContext.Switches.isFlowbackEnabled()) {
            CountStat newStat = ObjectPool.getInstance().obtain(CountStat.class, eventId,
                    module, monitorPoint, arg);
            newStat.addFail();
            newStat.addError(errorCode, errorMsg);
            UploadUtil.commitFlowback(dims, newStat);
        }

        EventType eventType = EventType.fromId(eventId);
        this.incrementAndCheck(eventType, eventCounter);
    }

    public void flush(final int eventId) {
        // Draining runs on the calling thread, so records after this point go into new caches;
        // only the upload runs on the executor.
        final Map<UTDimensionValueSet, List<BaseStat>> stats = this.drainStats(eventId);
        AppMonitorExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                UploadUtil.commitBatch(stats);
            }
        });
    }

    public Map<UTDimensionValueSet, List<BaseStat>> drainStats(int eventId) {
        Map<UTDimensionValueSet, List<BaseStat>> result = new HashMap<UTDimensionValueSet, List<BaseStat>>();
        synchronized (pendingStats) {
            List<UTDimensionValueSet> keys = new ArrayList<UTDimensionValueSet>(
                    pendingStats.keySet());
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                UTDimensionValueSet key = keys.get(i);
                // The event id is unboxed for the comparison.
                if (key != null && key.getEventId().intValue() == eventId) {
                    result.put(key, pendingStats.get(key).getStats());
                    pendingStats.remove(key);
                }
            }
        }

        return result;
    }

    public void recordMeasure(int eventId, String module, String monitorPoint,
            MeasureValueSet values, DimensionValueSet dims,
            Map<String, String> globalProperty) {

        // Records for unregistered metrics are logged and dropped without counting.
        StatEventStore store = StatEventStore.getInstance();
        Metric metricDef = store.findEvent(module, monitorPoint);
        if (metricDef != null) {

            if (metricDef.getDimensionSet() != null) {
                // Defaults are applied in place to the caller's dims and values before recording.
                metricDef.getDimensionSet().applyDefaults(dims);
            }

            if (metricDef.getMeasureSet() != null) {
                metricDef.getMeasureSet().fillDefaultValues(values);
            }

            // commonDimensions keys the pending cache, while dims groups records inside the
            // StatEvent.
            UTDimensionValueSet commonDimensions = buildDimensions(eventId, globalProperty);
            synchronized (pendingStats) {
                StatEvent stat = (StatEvent)getOrCreateStat(commonDimensions, module,
                        monitorPoint, null, StatEvent.class);
                if (stat != null) {
                    stat.record(dims, values);
                }
            }

            if (AppContext.Switches.isFlowbackEnabled()) {
                StatEvent newStat = ObjectPool.getInstance().obtain(StatEvent.class, eventId,
                        module, monitorPoint);
                newStat.record(dims, values);
                UploadUtil.commitFlowback(commonDimensions, newStat);
            }

            EventType eventType = EventType.fromId(eventId);
            this.incrementAndCheck(eventType, metricCounter);
        } else {
            DebugLog.warn("EventRepo", "metric is null");
        }

    }

    public void recordValue(int eventId, String module, String monitorPoint,
            String arg, double value, Map<String, String> globalProperty) {

        UTDimensionValueSet dims = buildDimensions(eventId, globalProperty);

        synchronized (pendingStats) {
            ValueStat stat = (ValueStat)getOrCreateStat(dims, module, monitorPoint, arg,
                    ValueStat.class);
            if (stat == null) {
                return;
            }
            stat.addValue(value);
        }

        if (AppContext.Switches.isFlowbackEnabled()) {
            ValueStat newStat = ObjectPool.getInstance().obtain(ValueStat.class,
                    eventId, module, monitorPoint, arg);
            newStat.addValue(value);
            UploadUtil.commitFlowback(dims, newStat);
        }

        EventType eventType = EventType.fromId(eventId);
        this.incrementAndCheck(eventType, valueCounter);
    }

    public void recordSuccess(int eventId, String module, String monitorPoint,
            String arg, Map<String, String> globalProperty) {

        UTDimensionValueSet dims = buildDimensions(eventId, globalProperty);
        synchronized (pendingStats) {
            CountStat stat = (CountStat)getOrCreateStat(dims, module, monitorPoint, arg,
                    CountStat.class);
            if (stat == null) {
                return;
            }
            stat.addSuccess();
        }

        if (AppContext.Switches.isFlowbackEnabled()) {
            CountStat newStat = ObjectPool.getInstance().obtain(CountStat.class,
                    eventId, module, monitorPoint, arg);
            newStat.addSuccess();
            UploadUtil.commitFlowback(dims, newStat);
        }

        EventType eventType = EventType.fromId(eventId);
        this.incrementAndCheck(eventType, eventCounter);
    }

    public void beginDuration(Integer eventId, String module,
            String monitorPoint, String measureName) {

        String metricMessage = getMetricMessage(module, monitorPoint);
        if (metricMessage != null) {
            beginDurationInternal(metricMessage, eventId, module, monitorPoint,
                    measureName);
        }

    }

    public void beginDurationInternal(String statEventKey, Integer eventId,
            String module, String monitorPoint, String measureName) {

        StatEventStore store = StatEventStore.getInstance();
        Metric metricDef = store.findEvent(module, monitorPoint);
        // Only measures declared on the metric can be started.
        if (metricDef != null && metricDef.getMeasureSet() != null) {
            Measure measure = metricDef.getMeasureSet().findMeasure(measureName);
            if (measure != null) {

                DurationStat stat;
                // The class-level lock makes get-or-create atomic, so two threads starting
                // measures of the same metric share one DurationStat.
                synchronized (DurationStat.class) {
                    stat = durationStats.get(statEventKey);
                    if (stat == null) {
                        stat = ObjectPool.getInstance().obtain(
                                DurationStat.class, eventId, module,
                                monitorPoint);
                        durationStats.put(statEventKey, stat);
                    }
                }
                // Runs outside the lock, and startMeasure itself is not synchronized.
                stat.startMeasure(measureName);
            }
        }
    }

    public void setDurationDimensions(String statEventKey, Integer eventId,
            String module, String monitorPoint, DimensionValueSet dims) {

        DurationStat stat;
        synchronized (DurationStat.class) {
            stat = durationStats.get(statEventKey);
            // Creates the stat when dimensions arrive before any measure has begun.
            if (stat == null) {
                stat = ObjectPool.getInstance().obtain(DurationStat.class,
                        eventId, module, monitorPoint);
                durationStats.put(statEventKey, stat);
            }
        }

        stat.setDimensions(dims);
    }

    public void endDuration(String module, String monitorPoint,
            String measureName) {

        String metricMessage = getMetricMessage(module, monitorPoint);
        if (metricMessage != null) {
            // endDuration always commits with shouldCommit true and no global properties.
            this.commitDuration(metricMessage, measureName, true, null);
        }

    }

    public void commitDuration(String statEventKey, String measureName,
            boolean shouldCommit, Map<String, String> globalProperty) {

        DurationStat stat = durationStats.get(statEventKey);
        // The stat stays registered until stopMeasure returns true, so measures stopped earlier
        // keep waiting in it.
        if (stat != null && stat.stopMeasure(measureName)) {
            durationStats.remove(statEventKey);

            if (shouldCommit) {
                this.markCommitted(stat.page, stat.monitorPoint);
            }

            this.recordMeasure(stat.eventType, stat.page, stat.monitorPoint,
                    stat.getMeasureValues(), stat.getDimensions(),
                    globalProperty);

            // Recycled only after recordMeasure has used its values and dimensions.
            ObjectPool.getInstance().recycle(stat);
        }
    }

    public void removeExpired() {
        // Copying the keys first lets entries be removed during the loop. Expired stats are only
        // unregistered here.
        List<String> keys = new ArrayList<String>(durationStats.keySet());
        int size = keys.size();
        for (int i = 0; i < size; i++) {
            String key = keys.get(i);
            DurationStat stat = durationStats.get(key);
            if (stat != null && stat.isExpired()) {
                durationStats.remove(key);
            }
        }
    }

}
