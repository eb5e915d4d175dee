/*
 * Serves the IMonitor Binder interface by forwarding each decoded call to static methods on
 * AppMonitor, either directly or through its nested Stat, Counter, OfflineCounter and Alarm
 * groups; transaction begin and end go to TransactionTracker instead. IMonitorStub.onTransact
 * unpacks the Parcel and calls the override here, which passes the arguments through unchanged.
 * The two exceptions are setPriority, which converts its type, and init, which supplies the stored
 * Application. That Application is the only state kept, so init is the one method whose behaviour
 * depends on how this object was constructed.
 */
package com.alibaba.mtl.appmonitor;

import app.analytics.util.DebugLog;

import android.app.Application;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

/**
 * The constructor is package-private, so instances are created only within this package; a remote
 * process reaches an instance through the Binder returned by asBinder.
 */
public class MonitorBinder extends IMonitor.IMonitorStub {

    /**
     * Held only to hand to AppMonitor.init; no other method reads it.
     */
    private Application application;

    /**
     * The Application is stored, not used, until init is called.
     */
    MonitorBinder(Application ctx) {
        this.application = ctx;
    }

    /**
     * setPriority uses this to turn the raw int type into an EventType before forwarding.
     */
    private EventType convertPriority(int type) {
        return EventType.fromId(type);
    }

    @Override
    public void setAlarmLevel(int minAlarmLevel) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Stat.setAlarmLevel(minAlarmLevel);
    }

    @Override
    public void commitCounter(String module, String monitorPoint, double value) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Counter.commitCounter(module, monitorPoint, value);
    }

    @Override
    public boolean isTracked(String module, String monitorPoint) throws RemoteException {
        return com.alibaba.mtl.appmonitor.AppMonitor.OfflineCounter.isTracked(module, monitorPoint);
    }

    /**
     * Begin and end both go to TransactionTracker with the Transaction and key unchanged. This
     * includes a null Transaction when the caller sent the absent flag.
     */
    @Override
    public void beginTransaction(Transaction t, String key) throws RemoteException {
        TransactionTracker.begin(t, key);
    }

    @Override
    public void registerPageName(String page, String module, String monitorPoint) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Stat.registerPageName(page, module, monitorPoint);
    }

    @Override
    public boolean hasAlarm(String module, String monitorPoint) throws RemoteException {
        return com.alibaba.mtl.appmonitor.AppMonitor.Stat.hasAlarm(module, monitorPoint);
    }

    @Override
    public void endTransaction(Transaction t, String key) throws RemoteException {
        TransactionTracker.end(t, key);

    }

    /**
     * Commit interval and report policy are both set on Counter, while upload policy goes to
     * Alarm.
     */
    @Override
    public void setCommitInterval(int timeInSec) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Counter.setCommitInterval(timeInSec);
    }

    /**
     * Logs a fixed tag before forwarding, so each statistics commit made through Binder appears in
     * the debug log; the arguments themselves are not logged.
     */
    @Override
    public void commitStatistics(String module, String monitorPoint, DimensionValueSet dimensionSet,
            MeasureValueSet measureSet, Map<String, String> extraData) throws RemoteException {
        DebugLog.debug("Monitor","[stat_commit3]" );
        com.alibaba.mtl.appmonitor.AppMonitor.Stat.commitStatistics(module, monitorPoint,
                dimensionSet, measureSet, extraData);
    }

    /**
     * Cache size is set on the Stat group, while setBufferSize goes to Alarm, so the two sizes are
     * configured in different places.
     */
    @Override
    public void setCacheSize(int bufferSize) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Stat.setCacheSize(bufferSize);
    }

    @Override
    public void setChannel(String channelId) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.setChannel(channelId);
    }

    /**
     * Registration calls go to AppMonitor itself rather than to one of its nested groups.
     */
    @Override
    public void registerMeasureSet(String module, String monitorPoint, MeasureSet measures)
            throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.registerMeasureSet(module, monitorPoint, measures);
    }

    @Override
    public void commitCounterData(String module, String monitorPoint, double arg, Map<String, String> extra)
            throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Stat.commitCounterData(module, monitorPoint, arg, extra);
    }

    /**
     * The Alarm group also receives commitEvent, commitEventData and commitStatus, and answers
     * isEventEnabled.
     */
    @Override
    public void commitAlarm(String module, String monitorPoint, String arg1, String arg2,
            Map<String, String> extraData) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitAlarm(module, monitorPoint, arg1,
                arg2, extraData);
    }

    /**
     * OfflineCounter takes metric commits here, and it also answers isTracked and holds the debug
     * mode and sample rate.
     */
    @Override
    public void commitMetric(String module, String monitorPoint, double value, Map<String, String> extraData)
            throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.OfflineCounter.commitMetric(module, monitorPoint, value, extraData);
    }

    @Override
    public void commitMetricByGroup(String module, String monitorPoint, String measure, double defaultValue,
            Map<String, String> extraData) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.OfflineCounter.commitMetricByGroup(module, monitorPoint, measure,
                defaultValue, extraData);
    }

    @Override
    public void setReportPolicy(int policy) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Counter.setReportPolicy(policy);
    }

    @Override
    public void setDebugMode(int mode) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.OfflineCounter.setDebugMode(mode);
    }

    @Override
    public void setBufferSize(int bufferSize) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.setBufferSize(bufferSize);
    }

    @Override
    public void setMaxCacheCount(int maxCount) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.setMaxCacheCount(maxCount);
    }

    @Override
    public void commitEvent(String module, String monitorPoint, String argForSuccess, String arg1,
            String arg2, Map<String, String> extraData) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitEvent(module, monitorPoint,
                argForSuccess, arg1, arg2, extraData);
    }

    @Override
    public void setUploadPolicy(int policy) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.setUploadPolicy(policy);
    }

    @Override
    public void setRetryCount(int count) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.setRetryCount(count);
    }

    @Override
    public void commitEventData(String module, String monitorPoint, String eventType,
            Map<String, String> eventDetails) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitEventData(module, monitorPoint,
                eventType, eventDetails);
    }

    @Override
    public void registerStatistic(String module, String monitorPoint, MeasureSet measures,
            DimensionSet dimensions, boolean rmbOriginValue) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.registerStatistic(module, monitorPoint, measures, dimensions,
                rmbOriginValue);
    }

    @Override
    public void setEnabled(boolean enable) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.setEnabled(enable);
    }

    /**
     * The parameter is named monitorPoint here, but it arrives as the second string of the
     * transaction, which the interface calls eventId.
     */
    @Override
    public boolean isEventEnabled(String page, String monitorPoint) throws RemoteException {
        return com.alibaba.mtl.appmonitor.AppMonitor.Alarm.isEventEnabled(page, monitorPoint);
    }

    @Override
    public void logEvent(boolean pageOrCustom, String page, String eventId, String argsDef)
            throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.logEvent(pageOrCustom, page, eventId, argsDef);
    }

    @Override
    public void commitStatus(String module, String monitorPoint, Map<String, String> extraData)
            throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Alarm.commitStatus(module, monitorPoint, extraData);
    }

    @Override
    public void setPageInfo(String eventId, String page, String argsDef) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.Stat.setPageInfo(eventId, page, argsDef);
    }

    @Override
    public void clearStatistics() throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.clearStatistics();
    }

    /**
     * Only the type is converted; priority is forwarded as the raw int.
     */
    @Override
    public void setPriority(int type, int priority) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.setPriority(this.convertPriority(type), priority);
    }

    /**
     * The map arrives already restored by the stub and is passed on as the same reference.
     */
    @Override
    public void setGlobalProperties(Map<String, String> globalProperties) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.setGlobalProperties(globalProperties);
    }

    @Override
    public void commitCounterDimension(String module, String monitorPoint,
            DimensionValueSet dimensionValues, double arg, Map<String, String> extra)
            throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.Stat.commitCounterDimension(module, monitorPoint,
                dimensionValues, arg, extra);
    }

    @Override
    public void registerDimensionSet(String module, String monitorPoint, MeasureSet measures,
            DimensionSet dimensions) throws RemoteException {
    	com.alibaba.mtl.appmonitor.AppMonitor.registerDimensionSet(module, monitorPoint, measures,
                dimensions);
    }

    @Override
    public void registerMeasure(String module, String monitorPoint, MeasureSet measures,
            boolean rmbValue) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.registerMeasure(module, monitorPoint, measures, rmbValue);

    }

    @Override
    public void clearSamples() throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.clearSamples();
    }

    @Override
    public void setSampleRate(int samplise) throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.OfflineCounter.setSampleRate(samplise);
    }

    @Override
    public boolean isCommitEnabled(String module, String monitorPoint) throws RemoteException {
        return com.alibaba.mtl.appmonitor.AppMonitor.Counter.isCommitEnabled(module, monitorPoint);
    }

    @Override
    public void destroy() throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.destroy();
    }

    /**
     * Supplies the Application captured at construction, which is why remote callers send no
     * arguments for init.
     */
    @Override
    public void init() throws RemoteException {
        com.alibaba.mtl.appmonitor.AppMonitor.init(this.application);
    }
}
