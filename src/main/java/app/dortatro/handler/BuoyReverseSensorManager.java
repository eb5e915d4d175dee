/*
 * Detects a flip of the device. The accelerometer's z value must fall to -9.8 or below (face down)
 * and then rise to 9.8 or above (face up) within 3 seconds; then the registered ReverseUpCallback
 * fires, but only while the screen is on. isSensorSupported must run first, because it stores the
 * context and looks up the sensor that registerSensor needs. registerSensor also registers a
 * receiver that tracks screen on and off, and unregisterSensor drops the callback, the listener
 * and the receiver.
 */
package app.dortatro.handler;

import app.buoy.log.BuoyLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class BuoyReverseSensorManager {
    private static final String TAG = "BuoyAutoHideManager";

    private static BuoyReverseSensorManager instance = new BuoyReverseSensorManager();
    /**
     * 判断是否反向
     * -1 : 未反向
     * 0 : 已反向
     */
    private int reverseState = -1;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * A non-null value means the listener is already registered; registerSensor relies on this to
     * avoid registering twice.
     */
    private ReverseUpCallback callback;
    /**
     * 判断是否反向超时
     */
    private long reverseStartTime = 0;
    private Context context;
    private ScreenOnReceiver screenOnReceiver;
    /**
     * The context the receiver was actually registered on, kept so that unregistering uses the
     * same one.
     */
    private Context receiverContext;
    /**
     * Starts true, so flips count before any screen broadcast has arrived.
     */
    private volatile boolean screenOn = true;

    public static BuoyReverseSensorManager getInstance() {
        return instance;
    }

    /**
     * Keeps screenOn in step with the screen-on and screen-off broadcasts; any other action leaves
     * it unchanged.
     */
    private class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BuoyAutoHideManager", "ScreenOnReceiver");
            if (intent == null) {
                return;
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
            }
        }
    }

    /**
     * When context is null, the receiver object is created but receiverContext stays null, so
     * unregisterScreenOnReceiver skips it.
     */
    private void registerScreenOnReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnReceiver = new ScreenOnReceiver();
        if (context != null) {
            context.registerReceiver(screenOnReceiver, filter);
            receiverContext = context;
        } else {
            BuoyLog.logWarn(TAG, "registerScreenOnReceiver failed, mContext is null");
        }
    }

    /**
     * The references are cleared only after a successful unregister; a failure leaves them in
     * place.
     */
    private void unregisterScreenOnReceiver() {
        if (screenOnReceiver != null && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(screenOnReceiver);
                screenOnReceiver = null;
                receiverContext = null;
            } catch (Exception e) {
                BuoyLog.logWarn(TAG, "mScreenOnReceiver not register, unregister failed");
            }
        }
    }

    /**
     * The sensor is looked up once and cached; later calls only replace the stored context. A null
     * context returns false without touching any state.
     */
    public boolean isSensorSupported(Context context) {
        if (context == null) {
            return false;
        }
        // Kept for registering the screen receiver, which is unregistered on the context it was
        // registered on. The most recent caller's context wins.
        this.context = context;
        if (sensor == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                //获得传感器的类型，这里获得的类型是加速度传感器
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        BuoyLog.logInfo(TAG, "isSupportSensor:" + (sensor != null));
        return sensor != null;
    }

    /**
     * 注册反向传感器
     */
    public void registerSensor(ReverseUpCallback reverseCallback) {
        BuoyLog.logInfo(TAG, "registerSensor");
        try {
            if (callback == null) {

                if (sensorManager != null && sensor != null) {
                    sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
                    callback = reverseCallback;
                    //注册屏幕开关广播
                    registerScreenOnReceiver();
                }
            } else {
                callback = reverseCallback;
            }
        } catch (Exception e) {
            BuoyLog.logWarn(TAG, "registerSensor meet exception");
        }
    }

    /**
     * 注销监听
     */
    public void unregisterSensor() {
        BuoyLog.logInfo(TAG, "unRegisterSensor");
        if (sensorManager != null && sensor != null) {
            callback = null;
            sensorManager.unregisterListener(sensorListener, sensor);
            unregisterScreenOnReceiver();
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            BuoyLog.logDebug(TAG, "Received onSensorChanged Message");
            // reverseState -1 means waiting for a face-down reading, and 0 means one was seen. For
            // example, face down at 1000 ms and face up at 3500 ms gives 2500 ≤ 3000, so the
            // callback fires; face up at 4500 ms is logged as too slow.
            if (event.values[2] <= -9.8f && reverseState < 0) {
                reverseState = 0;
                reverseStartTime = System.currentTimeMillis();
            } else if (event.values[2] >= 9.8f && reverseState == 0) {
                // The state resets before the timing check, so every face-up reading ends the
                // cycle, whether the callback fires or not.
                reverseState = -1;
                if (System.currentTimeMillis() - reverseStartTime <= 3000) {
                    BuoyLog.logInfo(TAG, "mSensorCallback onSensorChanged");

                    if (callback != null && screenOn) {
                        callback.onReverseUp();
                        BuoyLog.logInfo(TAG, "mSensorCallback onReverseUp");
                    }
                } else {
                    BuoyLog.logInfo(TAG, "Reverse time more than 3s.");
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Sensor回调接口
     */
    public interface ReverseUpCallback {
        void onReverseUp();
    }
}
