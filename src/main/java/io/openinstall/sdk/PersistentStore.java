package io.openinstall.sdk;

import android.content.Context;
import android.os.Build;

/**
 * 持久储存服务，该类实现持久化存储
 * 如果未禁用存储且存在存储权限，则将数据存储到外部存储中
 * 否则不进行持久化存储
 */
public class PersistentStore {

    private static final Object lock = new Object();
    private static PersistentStore instance;

    private final Storage storage;

    private PersistentStore(Context context) {
        boolean withoutStore = SdkSession.getInstance().getConfiguration().isStorageDisabled()
                || !PermissionUtils.hasStoragePermission(context);
        if (withoutStore) {
            storage = new NullStorage();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            storage = new MediaStoreStorage(context);
        } else {
            storage = new ExternalFileStorage(context);
        }
    }

    /**
     * 获取单例对象
     */
    public static PersistentStore getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                context = context.getApplicationContext();
                instance = new PersistentStore(context);
            }
        }
        return instance;
    }

    /**
     * 读取存储数据
     *
     * @param deviceKey 设备唯一值名称
     * @return 返回存储的值
     */
    public String read(String deviceKey) {
        return storage.read(deviceKey);
    }

    /**
     * 写入存储数据
     *
     * @param deviceKey 设备唯一值名称
     * @param deviceID  设备唯一值
     */
    public void write(String deviceKey, String deviceID) {
        storage.write(deviceKey, deviceID);
    }

    /**
     * 写入存储数据
     * 只会在deviceID与之前存储的值不一致的时候，才会去写入
     *
     * @param deviceKey 设备唯一值名称
     * @param deviceID  设备唯一值
     */
    public void writeIfChanged(String deviceKey, String deviceID) {
        String oldId = read(deviceKey);
        if (oldId == null || !oldId.equals(deviceID)) {
            write(deviceKey, deviceID);
        }
    }

}
