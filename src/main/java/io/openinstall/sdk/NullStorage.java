package io.openinstall.sdk;

/**
 * 禁用持久化存储时使用。
 * {@link Storage#read(String)}总是返回null，{@link Storage#write(String, String)}不做任何操作。
 */
public class NullStorage implements Storage {

    @Override
    public String read(String deviceKey) {
        return null;
    }

    @Override
    public void write(String deviceKey, String deviceID) {
        // ignored
    }

}
