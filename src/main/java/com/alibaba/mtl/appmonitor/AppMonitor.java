package com.alibaba.mtl.appmonitor;

import android.app.Application;

import app.analytics.util.AppInfoUtil;
import app.analytics.util.AppMonitorExecutor;
import app.analytics.util.DebugLog;
import app.config.AppContext;

import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureStatEvent;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.StatEvent;
import com.alibaba.mtl.appmonitor.model.StatEventStore;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.sample.SampleRuleManager;
import com.alibaba.mtl.appmonitor.upload.LogSender;
import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AppMonitor API behind MonitorBinder (the IMonitor name of each method is on it): init and
 * settings, metric registration, and in the nested classes the commits, mostly one kind of record
 * per class. A commit is dropped while the monitor is disabled or when sampling does not keep it;
 * otherwise it goes to StatRepo with the global properties plus its own extra data as dimensions.
 */
public class AppMonitor {
    private static boolean initialized = false;
    private static volatile boolean enabled = true;
    private static Map<String, String> globalProperties = new HashMap<String, String>();

    /**
     * The global properties with extra laid over them, or null when both are empty.
     */
    private static Map<String, String> withGlobals(Map<String, String> extra) {
        Map<String, String> properties = new HashMap<String, String>(globalProperties);
        if (extra != null) {
            properties.putAll(extra);
        }
        return properties.isEmpty() ? null : properties;
    }

    /**
     * init: a second call does nothing until destroy.
     */
    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        AppContext.init(application);
        SampleRuleManager.getInstance().init(application);
        BackgroundTrigger.init(application);
        CleanTask.init();
        for (EventType type : EventType.values()) {
            MonitorFacade.setEventInterval(type, type.getForegroundInterval());
        }
        initialized = true;
    }

    /**
     * destroy: stops the sweeps and the interval flushes. Pending stats stay.
     */
    public static synchronized void destroy() {
        CleanTask.destroy();
        for (EventType type : EventType.values()) {
            AppMonitorExecutor.getInstance().removeMessages(type.getId());
        }
        initialized = false;
    }

    /**
     * setEnabled
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * setChannel
     */
    public static void setChannel(String channel) {
        AppInfoUtil.setChannel(channel);
    }

    /**
     * setRetryCount: nothing here retries, so the count is only logged.
     */
    public static void setRetryCount(int retryCount) {
        DebugLog.debug("AppMonitor", "retry count:", retryCount);
    }

    /**
     * setMaxCacheCount: the trigger count of every kind.
     */
    public static void setMaxCacheCount(int maxCount) {
        for (EventType type : EventType.values()) {
            type.addTriggerCount(maxCount);
        }
    }

    /**
     * setPriority(type, value): the kind's flush interval in seconds.
     */
    public static void setPriority(EventType type, int seconds) {
        if (type != null) {
            MonitorFacade.setEventInterval(type, seconds);
        }
    }

    /**
     * setGlobalProperties: replaces them; null clears them.
     */
    public static synchronized void setGlobalProperties(Map<String, String> properties) {
        Map<String, String> copy = new HashMap<String, String>();
        if (properties != null) {
            copy.putAll(properties);
        }
        globalProperties = copy;
    }

    /**
     * clearStatistics: drops every pending stat.
     */
    public static void clearStatistics() {
        for (EventType type : EventType.values()) {
            Map<UTDimensionValueSet, List<BaseStat>> stats = StatRepo.getInstance().drainStats(type.getId());
            for (Map.Entry<UTDimensionValueSet, List<BaseStat>> entry : stats.entrySet()) {
                for (BaseStat stat : entry.getValue()) {
                    ObjectPool.getInstance().recycle(stat);
                }
                ObjectPool.getInstance().recycle(entry.getKey());
            }
        }
    }

    /**
     * clearSamples: every kind back to its default sampling rate.
     */
    public static void clearSamples() {
        for (EventType type : EventType.values()) {
            SampleRuleManager.getInstance().setRate(type, type.getDefaultRate());
        }
    }

    /**
     * logEvent: one UT log record with the page, the event id and the args.
     */
    public static void logEvent(boolean pageOrCustom, String page, String eventId, String args) {
        if (!enabled) {
            return;
        }
        Map<String, String> record = new HashMap<String, String>();
        record.put(LogField.PAGE.toString(), page);
        record.put(LogField.EVENTID.toString(), eventId);
        record.put(LogField.ARGS.toString(), args);
        LogSender.getInstance().send(record);
    }

    /**
     * registerMeasureSet
     */
    public static void registerMeasureSet(String module, String monitorPoint, MeasureSet measures) {
        StatEventStore.getInstance().addEvent(new MeasureStatEvent(module, monitorPoint, measures));
    }

    /**
     * registerMeasure: with rememberValues every record of the metric is kept, not merged.
     */
    public static void registerMeasure(String module, String monitorPoint, MeasureSet measures, boolean rememberValues) {
        StatEventStore.getInstance().addEvent(new StatEvent(module, monitorPoint, measures, null, rememberValues));
    }

    /**
     * registerDimensionSet
     */
    public static void registerDimensionSet(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        StatEventStore.getInstance().addEvent(new StatEvent(module, monitorPoint, measures, dimensions, false));
    }

    /**
     * registerStatistic
     */
    public static void registerStatistic(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions,
            boolean rememberValues) {
        StatEventStore.getInstance().addEvent(new StatEvent(module, monitorPoint, measures, dimensions, rememberValues));
    }

    /**
     * Alarms: success and failure counts per module and monitor point, with error codes.
     */
    public static class Alarm {

        /**
         * commitAlarm: a failure.
         */
        public static void commitAlarm(String module, String monitorPoint, String errorCode, String errorMsg,
                Map<String, String> extra) {
            commitEvent(module, monitorPoint, null, errorCode, errorMsg, extra);
        }

        /**
         * commitEvent: a failure with an arg.
         */
        public static void commitEvent(String module, String monitorPoint, String arg, String errorCode, String errorMsg,
                Map<String, String> extra) {
            if (enabled && SampleRuleManager.isAlarmSampled(module, monitorPoint, Boolean.FALSE, extra)) {
                StatRepo.getInstance().recordCount(EventType.ALARM.getId(), module, monitorPoint, arg, errorCode,
                        errorMsg, withGlobals(extra));
            }
        }

        /**
         * commitEventData: a success with an arg.
         */
        public static void commitEventData(String module, String monitorPoint, String arg, Map<String, String> extra) {
            if (enabled && SampleRuleManager.isAlarmSampled(module, monitorPoint, Boolean.TRUE, extra)) {
                StatRepo.getInstance().recordSuccess(EventType.ALARM.getId(), module, monitorPoint, arg,
                        withGlobals(extra));
            }
        }

        /**
         * commitStatus: a success.
         */
        public static void commitStatus(String module, String monitorPoint, Map<String, String> extra) {
            commitEventData(module, monitorPoint, null, extra);
        }

        /**
         * isEventEnabled: whether sampling keeps this point's alarms.
         */
        public static boolean isEventEnabled(String module, String monitorPoint) {
            return SampleRuleManager.isSampled(EventType.ALARM, module, monitorPoint);
        }

        /**
         * setBufferSize: the alarm trigger count.
         */
        public static void setBufferSize(int size) {
            EventType.ALARM.addTriggerCount(size);
        }

        /**
         * setUploadPolicy: the alarm flush interval in seconds.
         */
        public static void setUploadPolicy(int seconds) {
            MonitorFacade.setEventInterval(EventType.ALARM, seconds);
        }
    }

    /**
     * Counters: sums and counts of values.
     */
    public static class Counter {

        /**
         * commitCounter
         */
        public static void commitCounter(String module, String monitorPoint, double value) {
            if (enabled && SampleRuleManager.isSampled(EventType.COUNTER, module, monitorPoint)) {
                StatRepo.getInstance().recordValue(EventType.COUNTER.getId(), module, monitorPoint, null, value,
                        withGlobals(null));
            }
        }

        /**
         * setCommitInterval: the counter flush interval in seconds.
         */
        public static void setCommitInterval(int seconds) {
            MonitorFacade.setEventInterval(EventType.COUNTER, seconds);
        }

        /**
         * setReportPolicy: the counter sampling rate (out of 10000).
         */
        public static void setReportPolicy(int rate) {
            SampleRuleManager.getInstance().setRate(EventType.COUNTER, rate);
        }

        /**
         * isCommitEnabled
         */
        public static boolean isCommitEnabled(String module, String monitorPoint) {
            return SampleRuleManager.isSampled(EventType.COUNTER, module, monitorPoint);
        }
    }

    /**
     * Offline counters: sums and counts of values, optionally per group.
     */
    public static class OfflineCounter {

        /**
         * isTracked
         */
        public static boolean isTracked(String module, String monitorPoint) {
            return SampleRuleManager.isSampled(EventType.OFFLINE_COUNTER, module, monitorPoint);
        }

        /**
         * commitMetric
         */
        public static void commitMetric(String module, String monitorPoint, double value, Map<String, String> extra) {
            commitMetricByGroup(module, monitorPoint, null, value, extra);
        }

        /**
         * commitMetricByGroup: the group is the stat's arg, so each group is summed apart.
         */
        public static void commitMetricByGroup(String module, String monitorPoint, String group, double value,
                Map<String, String> extra) {
            if (enabled && SampleRuleManager.isSampled(EventType.OFFLINE_COUNTER, module, monitorPoint)) {
                StatRepo.getInstance().recordValue(EventType.OFFLINE_COUNTER.getId(), module, monitorPoint, group,
                        value, withGlobals(extra));
            }
        }

        /**
         * setDebugMode: any non-zero mode turns the debug log on.
         */
        public static void setDebugMode(int mode) {
            DebugLog.setEnabled(mode != 0);
        }

        /**
         * setSampleRate: the sampling rate (out of 10000) of every kind.
         */
        public static void setSampleRate(int rate) {
            for (EventType type : EventType.values()) {
                SampleRuleManager.getInstance().setRate(type, rate);
            }
        }
    }

    /**
     * Stats: measure values per dimension set of a registered metric.
     */
    public static class Stat {

        /**
         * setAlarmLevel: nothing here has levels, so the level is only logged.
         */
        public static void setAlarmLevel(int level) {
            DebugLog.debug("AppMonitor", "alarm level:", level);
        }

        /**
         * registerPageName: nothing here keeps page names, so they are only logged.
         */
        public static void registerPageName(String page, String module, String monitorPoint) {
            DebugLog.debug("AppMonitor", "page:", page, module, monitorPoint);
        }

        /**
         * hasAlarm: whether sampling keeps this point's stats.
         */
        public static boolean hasAlarm(String module, String monitorPoint) {
            return SampleRuleManager.isSampled(EventType.STAT, module, monitorPoint);
        }

        /**
         * commitStatistics
         */
        public static void commitStatistics(String module, String monitorPoint, DimensionValueSet dimensions,
                MeasureValueSet values, Map<String, String> extra) {
            if (enabled && SampleRuleManager.isSampledWithTags(EventType.STAT, module, monitorPoint,
                    dimensions == null ? null : dimensions.getMap())) {
                StatRepo.getInstance().recordMeasure(EventType.STAT.getId(), module, monitorPoint, values,
                        dimensions, withGlobals(extra));
            }
        }

        /**
         * setCacheSize: the stat trigger count.
         */
        public static void setCacheSize(int size) {
            EventType.STAT.addTriggerCount(size);
        }

        /**
         * commitCounterData: a counter value with extra data.
         */
        public static void commitCounterData(String module, String monitorPoint, double value, Map<String, String> extra) {
            if (enabled && SampleRuleManager.isSampled(EventType.COUNTER, module, monitorPoint)) {
                StatRepo.getInstance().recordValue(EventType.COUNTER.getId(), module, monitorPoint, null, value,
                        withGlobals(extra));
            }
        }

        /**
         * setPageInfo: nothing here keeps page info, so it is only logged.
         */
        public static void setPageInfo(String eventId, String page, String args) {
            DebugLog.debug("AppMonitor", "page info:", eventId, page, args);
        }

        /**
         * commitCounterDimension: a counter value summed per dimension values.
         */
        public static void commitCounterDimension(String module, String monitorPoint, DimensionValueSet dimensions, double value,
                Map<String, String> extra) {
            Map<String, String> properties = new HashMap<String, String>();
            if (dimensions != null) {
                properties.putAll(dimensions.getMap());
            }
            if (extra != null) {
                properties.putAll(extra);
            }
            commitCounterData(module, monitorPoint, value, properties);
        }
    }
}
