/*
 * A lazily created singleton that keeps the buoy's X and Y position in the private preferences
 * file "DeviceSession", one float per axis.
 */
package app.buoy.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于存储小球的位置
 */
public class BuoyPositionStore {
    private static BuoyPositionStore instance;
    private SharedPreferences preferences;

    private BuoyPositionStore(Context context){
        this.preferences = context.getSharedPreferences("DeviceSession", Context.MODE_PRIVATE);
    }

    /**
     * The first call's context opens the preferences; contexts passed to later calls are ignored.
     */
    public static synchronized BuoyPositionStore getInstance(Context context){
        if(instance == null){
            instance = new BuoyPositionStore(context);
        }
        return instance;
    }

    public float getPositionX() {
        // Returns -1 when no value has been stored under the key.
        return this.preferences.getFloat("buoy.positionxpercent.key.param", -1);
    }

    public float getPositionY() {
        return this.preferences.getFloat("buoy.positionypercent.key.param", -1);
    }

    public void setPositionX(float value){
        // commit writes synchronously; its boolean result is discarded here.
        this.preferences.edit().putFloat("buoy.positionxpercent.key.param", value).commit();
    }

    public void setPositionY(float value){
        this.preferences.edit().putFloat("buoy.positionypercent.key.param", value).commit();
    }

}
