/*
 * Defines the monitoring calls that a client process can make across a Binder connection, and a
 * stub that turns incoming Binder transactions back into those calls. A caller writes the
 * interface descriptor and then each argument into a Parcel in a fixed order, and sends it under
 * one of the TRANSACTION_ codes declared at the bottom. IMonitorStub.onTransact switches on that
 * code, checks the descriptor, reads the arguments back in the same order and invokes the matching
 * abstract method on itself. A concrete subclass such as MonitorBinder supplies the method bodies.
 * The two sides share nothing but the Parcel, so the code numbers and the field order of each call
 * are the contract that both must keep.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

/**
 * Every method declares RemoteException because it is reached through Binder. A method added here
 * is reachable from another process only once it also has a TRANSACTION_ constant and a case in
 * onTransact.
 */
public interface IMonitor extends IInterface {

    /**
     * Carries no arguments over the wire, so the serving implementation chooses what to initialise
     * with; MonitorBinder passes the Application it stored at construction.
     */
    public void init() throws RemoteException;

    public void destroy() throws RemoteException;

    public void setChannel(String channelId) throws RemoteException;

    public void setEnabled(boolean enable) throws RemoteException;

    public void setBufferSize(int bufferSize) throws RemoteException;

    public void setCacheSize(int cacheSize) throws RemoteException;

    public void setRetryCount(int retryCount) throws RemoteException;

    public void setMaxCacheCount(int maxCount) throws RemoteException;

    /**
     * The value crosses the Parcel as a raw double and is read back with readDouble in the stub.
     * The Parcel for this call ends after the double, because it takes no map.
     */
    public void commitCounter(String module, String monitorPoint, double value) throws RemoteException;

    public void commitCounterData(String module, String monitorPoint, double value, Map<String, String> extraData)
            throws RemoteException;

    /**
     * The dimension values travel as an optional parcelable. A leading int of 0 means null;
     * otherwise the set follows that int, and the double and the map come after it.
     */
    public void commitCounterDimension(String module, String monitorPoint, DimensionValueSet dimValues, double value,
            Map<String, String> extraData) throws RemoteException;

    /**
     * The stub reads four strings and then the map, and passes the third and fourth strings into
     * argSuccess and errorCode by position.
     */
    public void commitAlarm(String module, String monitorPoint, String argSuccess, String errorCode, Map<String, String> extraData)
            throws RemoteException;

    /**
     * Two strings and then the map, with no numeric field in between.
     */
    public void commitStatus(String module, String monitorPoint, Map<String, String> extraData) throws RemoteException;

    /**
     * The boolean result goes back to the caller as an int written after writeNoException, 1 for
     * true and 0 for false. isTracked, isCommitEnabled and isEventEnabled use the same encoding.
     */
    public boolean hasAlarm(String module, String monitorPoint) throws RemoteException;

    /**
     * The parameter order is arg1, arg2, argSuccess. The stub case for this code fills these
     * parameters from the wire strings strictly by position.
     */
    public void commitEvent(String module, String monitorPoint, String arg1, String arg2, String argSuccess,
            Map<String, String> extraData) throws RemoteException;

    public void registerPageName(String page, String module, String monitorPoint) throws RemoteException;

    public void setPageInfo(String eventId, String page, String argsDef) throws RemoteException;

    /**
     * pageOrCustom travels as an int, where any non-zero value means true. The three strings
     * follow it in parameter order.
     */
    public void logEvent(boolean pageOrCustom, String page, String eventId, String argsDef) throws RemoteException;

    public boolean isTracked(String module, String monitorPoint) throws RemoteException;

    /**
     * eventType travels as a plain string, placed after monitorPoint and before the map.
     */
    public void commitEventData(String module, String monitorPoint, String eventType, Map<String, String> extraData)
            throws RemoteException;

    /**
     * Both value sets are optional on the wire, and each is preceded by an int presence flag. The
     * stub passes null for any set whose flag is 0.
     */
    public void commitStatistics(String module, String monitorPoint, DimensionValueSet dimensionValues,
            MeasureValueSet valueSet, Map<String, String> extraData) throws RemoteException;

    public void commitMetric(String module, String monitorPoint, double value, Map<String, String> extraData)
            throws RemoteException;

    public void commitMetricByGroup(String module, String monitorPoint, String measure, double defaultValue,
            Map<String, String> extraData) throws RemoteException;

    /**
     * MeasureSet and DimensionSet are each flagged and parceled in that order, and rmbValue
     * follows both as an int. A writer must emit the fields in exactly that sequence.
     */
    public void registerStatistic(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet,
            boolean rmbValue) throws RemoteException;

    public void registerDimensionSet(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet)
            throws RemoteException;

    public void registerMeasureSet(String module, String monitorPoint, MeasureSet measureSet) throws RemoteException;

    public void registerMeasure(String module, String monitorPoint, MeasureSet measureSet, boolean rmbValue)
            throws RemoteException;

    public boolean isCommitEnabled(String module, String monitorPoint) throws RemoteException;

    public boolean isEventEnabled(String page, String eventId) throws RemoteException;

    public void setCommitInterval(int timeInSec) throws RemoteException;

    public void setReportPolicy(int policy) throws RemoteException;

    public void setUploadPolicy(int policy) throws RemoteException;

    /**
     * Both ints cross unchanged. MonitorBinder converts type into an EventType only after the call
     * arrives.
     */
    public void setPriority(int type, int priority) throws RemoteException;

    /**
     * The map is read with Parcel.readHashMap using the stub's class loader, so its keys and
     * values must be types that loader can restore. The same holds for every extraData map in this
     * interface.
     */
    public void setGlobalProperties(Map<String, String> globalProperties) throws RemoteException;

    public void setAlarmLevel(int minAlarmLevel) throws RemoteException;

    /**
     * The Transaction is optional on the wire: an int flag comes first, followed by the parceled
     * object when the flag is non-zero, and the key string is read after it. endTransaction uses
     * the same layout.
     */
    public void beginTransaction(Transaction t,String key) throws RemoteException;

    public void endTransaction(Transaction t,String key) throws RemoteException;

    public void setSampleRate(int samplise) throws RemoteException;

    public void setDebugMode(int mode) throws RemoteException;

    public void clearSamples() throws RemoteException;

    public void clearStatistics() throws RemoteException;

    /**
     * Binder stub that unmarshals incoming calls and dispatches them to the implementation.
     */
    public abstract static class IMonitorStub extends Binder implements IMonitor {

        /**
         * Registers this object under the descriptor string, so that a lookup of that descriptor
         * on this Binder from the same process returns this instance directly, without Parcel
         * marshalling.
         */
        public IMonitorStub() {
            attachInterface(this, "com.alibaba.mtl.appmonitor.IMonitor");
        }

        /**
         * The stub is itself the Binder object, so asBinder returns this instead of a separate
         * handle.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call and returns true when the code belongs to this interface. Each
         * handled case runs the same steps: check the descriptor, read the arguments in the exact
         * order the caller wrote them, invoke the method, then write the no-exception status to
         * the reply before any result so the caller can unpack it.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without enforceInterface, because that
                // request carries no token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.alibaba.mtl.appmonitor.IMonitor");
                    return true;
                }

                case TRANSACTION_init: {
                    // enforceInterface throws a SecurityException when the token the caller wrote
                    // does not match the descriptor, so no argument is read from a Parcel meant
                    // for another interface.
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    this.init();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");

                    // Booleans cross the Parcel as ints, so any non-zero value becomes true, not
                    // only 1.
                    boolean enable = data.readInt() != 0 ? true : false;

                    this.setEnabled(enable);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logEvent: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");

                    // Uses the same int-as-boolean decoding. The three strings read after it are
                    // passed to logEvent as page, eventId and argsDef by position, whatever their
                    // local names.
                    boolean enable = data.readInt() != 0 ? true : false;
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    String transation = data.readString();

                    this.logEvent(enable, module, monitorPoint, transation);
                    reply.writeNoException();
                    return true;
                }

                // readString returns null for a string the caller wrote as null, so setChannel can
                // receive a null channelId.
                case TRANSACTION_setChannel: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String channelId = data.readString();
                    this.setChannel(channelId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearStatistics: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    this.clearStatistics();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRetryCount: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int count = data.readInt();
                    this.setRetryCount(count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMaxCacheCount: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int count = data.readInt();
                    this.setMaxCacheCount(count);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPriority: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    // type is read before priority, so the caller must write them in that order;
                    // swapping them would silently exchange the two values.
                    int type = data.readInt();
                    int priority = data.readInt();
                    this.setPriority(type, priority);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerMeasureSet: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // Optional parcelable: the caller writes 0 for null, or a non-zero flag
                    // followed by the MeasureSet, which CREATOR rebuilds from the current Parcel
                    // position.
                    MeasureSet measures = (0 != data.readInt()) ? MeasureSet.CREATOR.createFromParcel(data) : null;
                    this.registerMeasureSet(module, monitorPoint, measures);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_registerMeasure: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    MeasureSet measures = (0 != data.readInt()) ? MeasureSet.CREATOR.createFromParcel(data) : null;
                    // The boolean comes after the MeasureSet, so where it sits depends on whether
                    // the set was present. Reading the flag first keeps the Parcel cursor aligned
                    // in both cases.
                    boolean rmb = data.readInt() != 0 ? true : false;
                    this.registerMeasure(module, monitorPoint, measures, rmb);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_registerDimensionSet: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    // The measure flag and set are read before the dimension flag and set.
                    // Swapping these two lines would misread every field after them.
                    MeasureSet measures = (0 != data.readInt()) ? MeasureSet.CREATOR.createFromParcel(data) : null;
                    DimensionSet dimens = (0 != data.readInt()) ? DimensionSet.CREATOR.createFromParcel(data) : null;

                    this.registerDimensionSet(module, monitorPoint, measures, dimens);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_registerStatistic: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    // Layout: two strings, the measure flag and set, the dimension flag and set,
                    // then the boolean int. For example, a call with no measures writes 0 at the
                    // first flag and goes straight on to the dimension flag.
                    MeasureSet measures = (0 != data.readInt()) ? MeasureSet.CREATOR.createFromParcel(data) : null;
                    DimensionSet dimens = (0 != data.readInt()) ? DimensionSet.CREATOR.createFromParcel(data) : null;
                    boolean isCommit = data.readInt() != 0 ? true : false;

                    this.registerStatistic(module, monitorPoint, measures, dimens, isCommit);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_setGlobalProperties: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    // Entries are restored with the stub's own class loader, which must be able to
                    // load any class the caller placed in the map.
                    Map<String, String> globalProperties = data
                            .readHashMap(getClass().getClassLoader());
                    this.setGlobalProperties(globalProperties);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSamples: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    this.clearSamples();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_destroy: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    this.destroy();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int mode = data.readInt();
                    this.setDebugMode(mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSampleRate: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int rate = data.readInt();
                    this.setSampleRate(rate);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isTracked: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // The method runs before writeNoException, so if it throws, no result int is
                    // written. Otherwise the status comes first and the 1 or 0 after it.
                    boolean isTracked = this.isTracked(module, monitorPoint);
                    reply.writeNoException();
                    reply.writeInt(isTracked ? 1 : 0);
                    return true;
                }
                case TRANSACTION_commitMetric: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // The value is read with readDouble, so the caller must write it with
                    // writeDouble, between the two strings and the map.
                    double value = data.readDouble();

                    Map<String, String> eventProperties = data
                            .readHashMap(getClass().getClassLoader());

                    this.commitMetric(module, monitorPoint, value, eventProperties);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commitMetricByGroup: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    // The measure name sits between monitorPoint and the value; commitMetric has
                    // no such string at this position.
                    String measureName = data.readString();

                    double value = data.readDouble();

                    Map<String, String> eventProperties = data
                            .readHashMap(getClass().getClassLoader());

                    this.commitMetricByGroup(module, monitorPoint, measureName, value, eventProperties);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCommitInterval: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int timeInSec = data.readInt();
                    this.setCommitInterval(timeInSec);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setReportPolicy: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int policy = data.readInt();
                    this.setReportPolicy(policy);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isCommitEnabled: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    boolean isCommitEnabled = this.isCommitEnabled(module, monitorPoint);
                    reply.writeNoException();
                    reply.writeInt(isCommitEnabled ? 1 : 0);
                    return true;
                }
                // commitCounter takes no map, so its Parcel ends after the double.
                case TRANSACTION_commitCounter: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    double value = data.readDouble();
                    this.commitCounter(module, monitorPoint, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUploadPolicy: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int policy = data.readInt();
                    this.setUploadPolicy(policy);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBufferSize: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int bufferSize = data.readInt();
                    this.setBufferSize(bufferSize);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isEventEnabled: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    // The two strings are passed to isEventEnabled as page and eventId by
                    // position; the local names do not change that.
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    boolean isEventEnabled = this.isEventEnabled(module, monitorPoint);
                    reply.writeNoException();
                    reply.writeInt(isEventEnabled ? 1 : 0);
                    return true;
                }

                case TRANSACTION_commitEventData: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String eventType = data.readString();
                    Map<String, String> eventDetails = data.readHashMap(getClass()
                            .getClassLoader());

                    this.commitEventData(module, monitorPoint, eventType, eventDetails);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commitAlarm: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();

                    Map<String, String> eventDetails = data.readHashMap(getClass()
                            .getClassLoader());
                    this.commitAlarm(module, monitorPoint, arg1, arg2, eventDetails);
                    reply.writeNoException();
                    return true;
                }
                // This call has no numeric or extra string fields: two strings, then the map.
                case TRANSACTION_commitStatus: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    Map<String, String> eventDetails = data.readHashMap(getClass()
                            .getClassLoader());
                    this.commitStatus(module, monitorPoint, eventDetails);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commitEvent: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // The wire order is argForSuccess, arg1, arg2, and all three are forwarded in
                    // that order into the third to fifth parameters of commitEvent. So the string
                    // read as argForSuccess arrives in the interface's arg1 parameter, and the
                    // string read as arg2 arrives in argSuccess.
                    String argForSuccess = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    Map<String, String> eventDetails = data.readHashMap(getClass()
                            .getClassLoader());
                    this.commitEvent(module, monitorPoint, argForSuccess, arg1, arg2, eventDetails);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPageName: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String page = data.readString();
                    String eventId = data.readString();
                    // By position, the second string, named eventId here, becomes the module
                    // argument of registerPageName, and the third, named update, becomes its
                    // monitorPoint argument.
                    String update = data.readString();
                    this.registerPageName(page, eventId, update);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPageInfo: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    // The first string read is passed as the first parameter of setPageInfo,
                    // eventId, whatever its local name.
                    String page = data.readString();
                    String eventId = data.readString();
                    String argsDef = data.readString();
                    this.setPageInfo(page, eventId, argsDef);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAlarmLevel: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int minAlarmLevel = data.readInt();
                    this.setAlarmLevel(minAlarmLevel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCacheSize: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    int cacheSize = data.readInt();
                    this.setCacheSize(cacheSize);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasAlarm: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    boolean hasAlarm = this.hasAlarm(module, monitorPoint);
                    reply.writeNoException();
                    reply.writeInt(hasAlarm ? 1 : 0);
                    return true;
                }
                case TRANSACTION_commitCounterData: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    // Same layout as commitMetric: two strings, a double, then the map.
                    double arg = data.readDouble();
                    Map<String, String> extra = data.readHashMap(getClass().getClassLoader());
                    this.commitCounterData(module, monitorPoint, arg, extra);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commitCounterDimension: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();

                    DimensionValueSet dimensionValueSet = null;
                    // The flag int comes first, then the DimensionValueSet only when the flag is
                    // non-zero. The double and the map are read after it in either case.
                    if (0 != data.readInt()) {
                        dimensionValueSet = DimensionValueSet.CREATOR.createFromParcel(data);
                    }
                    double arg = data.readDouble();
                    Map<String, String> extra = data.readHashMap(getClass().getClassLoader());
                    this.commitCounterDimension(module, monitorPoint, dimensionValueSet, arg, extra);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_commitStatistics: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    DimensionValueSet dimensionValueSet = null;
                    // There are two independent presence flags, dimension values first and measure
                    // values second, each followed by its parcelable only when set. For example,
                    // flags 0 and then 1 yield a null dimension set and a populated measure set.
                    if (0 != data.readInt()) {
                        dimensionValueSet = DimensionValueSet.CREATOR.createFromParcel(data);
                    }
                    MeasureValueSet measureValueSet = null;
                    if (0 != data.readInt()) {
                        measureValueSet = MeasureValueSet.CREATOR.createFromParcel(data);
                    }
                    Map<String, String> extra = data.readHashMap(getClass().getClassLoader());
                    this.commitStatistics(module, monitorPoint, dimensionValueSet, measureValueSet, extra);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_endTransaction: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");

                    Transaction  t = null;
                    // The Transaction flag and object come before the key string. A caller sending
                    // a null Transaction writes only the 0 flag and then the key.
                    if (0 != data.readInt()) {
                        t = Transaction.CREATOR.createFromParcel(data);
                    }
                    String monitorPoint = data.readString();
                    
                    this.endTransaction(t, monitorPoint);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_beginTransaction: {
                    data.enforceInterface("com.alibaba.mtl.appmonitor.IMonitor");
                    // Reads exactly as the endTransaction case does; the two cases differ only in
                    // their code and in the method they invoke.
                    Transaction  t = null;
                    if (0 != data.readInt()) {
                        t = Transaction.CREATOR.createFromParcel(data);
                    }
                    String monitorPoint = data.readString();
                    this.beginTransaction(t, monitorPoint);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling, which returns false for
            // codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one per method. The sender must use the
     * same numbers, so reassigning one makes a request invoke a different method or fall through
     * to the default handling.
     */
    static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;

    static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_logEvent = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_setChannel = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_clearStatistics = (IBinder.FIRST_CALL_TRANSACTION + 4);

    static final int TRANSACTION_setRetryCount = (IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_setMaxCacheCount = (IBinder.FIRST_CALL_TRANSACTION + 6);

    static final int TRANSACTION_setPriority = (IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_registerMeasureSet = (IBinder.FIRST_CALL_TRANSACTION + 8);

    static final int TRANSACTION_registerMeasure = (IBinder.FIRST_CALL_TRANSACTION + 9);

    static final int TRANSACTION_registerDimensionSet = (IBinder.FIRST_CALL_TRANSACTION + 10);

    static final int TRANSACTION_registerStatistic = (IBinder.FIRST_CALL_TRANSACTION + 11);

    static final int TRANSACTION_setGlobalProperties = (IBinder.FIRST_CALL_TRANSACTION + 12);

    static final int TRANSACTION_clearSamples = (IBinder.FIRST_CALL_TRANSACTION + 13);

    static final int TRANSACTION_destroy = (IBinder.FIRST_CALL_TRANSACTION + 14);

    static final int TRANSACTION_setDebugMode = (IBinder.FIRST_CALL_TRANSACTION + 15);

    static final int TRANSACTION_setSampleRate = (IBinder.FIRST_CALL_TRANSACTION + 16);

    static final int TRANSACTION_isTracked = (IBinder.FIRST_CALL_TRANSACTION + 17);

    static final int TRANSACTION_commitMetric = (IBinder.FIRST_CALL_TRANSACTION + 18);

    static final int TRANSACTION_commitMetricByGroup = (IBinder.FIRST_CALL_TRANSACTION + 19);

    static final int TRANSACTION_setCommitInterval = (IBinder.FIRST_CALL_TRANSACTION + 20);

    static final int TRANSACTION_setReportPolicy = (IBinder.FIRST_CALL_TRANSACTION + 21);

    static final int TRANSACTION_isCommitEnabled = (IBinder.FIRST_CALL_TRANSACTION + 22);

    static final int TRANSACTION_commitCounter = (IBinder.FIRST_CALL_TRANSACTION + 23);

    static final int TRANSACTION_setUploadPolicy = (IBinder.FIRST_CALL_TRANSACTION + 24);

    static final int TRANSACTION_setBufferSize = (IBinder.FIRST_CALL_TRANSACTION + 25);

    static final int TRANSACTION_isEventEnabled = (IBinder.FIRST_CALL_TRANSACTION + 26);

    static final int TRANSACTION_commitStatus = (IBinder.FIRST_CALL_TRANSACTION + 27);

    static final int TRANSACTION_commitEventData = (IBinder.FIRST_CALL_TRANSACTION + 28);

    static final int TRANSACTION_commitAlarm = (IBinder.FIRST_CALL_TRANSACTION + 29);

    static final int TRANSACTION_commitEvent = (IBinder.FIRST_CALL_TRANSACTION + 30);

    static final int TRANSACTION_registerPageName = (IBinder.FIRST_CALL_TRANSACTION + 31);

    static final int TRANSACTION_setPageInfo = (IBinder.FIRST_CALL_TRANSACTION + 32);

    static final int TRANSACTION_setAlarmLevel = (IBinder.FIRST_CALL_TRANSACTION + 33);

    static final int TRANSACTION_setCacheSize = (IBinder.FIRST_CALL_TRANSACTION + 34);

    static final int TRANSACTION_hasAlarm = (IBinder.FIRST_CALL_TRANSACTION + 35);

    static final int TRANSACTION_commitCounterData = (IBinder.FIRST_CALL_TRANSACTION + 36);

    static final int TRANSACTION_commitCounterDimension = (IBinder.FIRST_CALL_TRANSACTION + 37);

    static final int TRANSACTION_commitStatistics = (IBinder.FIRST_CALL_TRANSACTION + 38);

    /**
     * The last two codes, 39 and 40 past the base, belong to endTransaction and beginTransaction
     * in that order. A new method needs a value not already used in this list.
     */
    static final int TRANSACTION_endTransaction = (IBinder.FIRST_CALL_TRANSACTION + 39);
    
    static final int TRANSACTION_beginTransaction = (IBinder.FIRST_CALL_TRANSACTION + 40);

}
