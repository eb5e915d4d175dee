package io.openinstall.sdk;

import android.content.Context;

/**
 * 缓存存储抽象类
 * 提供缓存机制，减少存储访问
 * 实现 Storage 接口，支持缓存读写
 */
public abstract class CachedStore implements Storage {
    protected Context context;
    
    // 缓存的值
    private volatile String cachedValue = null;
    
    // 缓存是否有效
    private volatile boolean cachedValid = false;

    public CachedStore(Context context) {
        this.context = context;
    }

    /**
     * 从存储中加载数据
     * 由子类实现具体的加载逻辑
     *
     * @param key 数据键名
     * @return 存储的数据
     */
    public abstract String load(String key);

    /**
     * 将数据持久化到存储中
     * 由子类实现具体的存储逻辑
     *
     * @param key 数据键名
     * @param v 要存储的数据
     * @return 存储是否成功
     */
    public abstract boolean persist(String key, String v);

    /**
     * 读取数据
     * 优先从缓存中读取，缓存无效时从存储中加载
     *
     * @param key 数据键名
     * @return 数据值
     */
    @Override
    public synchronized String read(String key) {
        // The cache holds one value, not one per key. The key is used only when loading, and loads
        // happen until a write has persisted.
        if (!this.cachedValid) {
            return load(key);
        }
        return this.cachedValue;
    }

    /**
     * 写入数据
     * 更新缓存并将数据持久化到存储中
     *
     * @param key 数据键名
     * @param v 数据值，不能为 null
     */
    @Override
    public synchronized void write(String key, String v) {
        if (v == null) {
            return;
        }
        // An unchanged value skips persisting only when the cache is valid. After a failed
        // persist, the same value is written again.
        if (this.cachedValid && v.equals(this.cachedValue)) {
            return;
        }
        // A failed persist marks the cache invalid, so reads go back to load even though
        // cachedValue holds v.
        if (this.persist(key, v)) {
            this.cachedValid = true;
        } else {
            this.cachedValid = false;
        }
        this.cachedValue = v;
    }
}
