package io.openinstall.sdk;

public interface Storage {

    /**
     * 获取已存储的值
     *
     * @param deviceKey 设备Key
     * @return 返回存储的值
     */
    String read(String deviceKey);

    /**
     * 写入存储
     *
     * @param deviceKey 设备key名
     * @param deviceID  设备唯一值
     */
    void write(String deviceKey, String deviceID);

}
