/*
 * Event value built by three factories: registration is type 0, named "$register", with value 1;
 * time is type 1, with no name and a duration in seconds; custom is type 2, with name, value and
 * params. The timestamp is wall-clock time at creation. All fields but synced are final; a synced
 * event makes EventHandler report at once.
 */
package io.openinstall.sdk;

import java.util.Map;

/**
 * 统计事件类
 * 表示应用中的统计事件数据
 * 封装事件的类型、名称、时间戳、参数等信息
 */
public class StatEvent {
    private boolean synced;        // 同步标志
    /**
     * 事件类型
     * 0 - 注册事件
     * 1 - 时间事件
     * 2 - 自定义事件
     */
    private final int type;        // 事件类型
    private final String name;     // 事件名称
    private final Long timestamp;  // 事件时间戳
    private final Long value;      // 事件数值
    private final Map<String, String> params; // 事件参数

    /**
     * 创建注册事件
     * 用于应用启动时的注册统计
     *
     * @return 注册事件实例
     */
    public static StatEvent createRegisterEvent() {
        // trackEvent rejects names with a leading '$', so custom events cannot reuse this name.
        return new StatEvent(0, "$register", System.currentTimeMillis(), 1L);
    }

    /**
     * 创建时间事件
     * 用于记录应用前台停留时间
     *
     * @param duration 停留时间（秒）
     * @return 时间事件实例
     */
    public static StatEvent createTimeEvent(long duration) {
        return new StatEvent(1, null, System.currentTimeMillis(), duration);
    }

    public static StatEvent createCustomEvent(String name, long value, Map<String, String> params) {
        return new StatEvent(2, name, System.currentTimeMillis(), value, params);
    }

    private StatEvent(int type, String name, Long timestamp, Long value) {
        this(type, name, timestamp, value, null);
    }

    private StatEvent(int type, String name, Long timestamp, Long value, Map<String, String> params) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        // The params map is stored as given, not copied, so later changes by the caller show
        // through getParams.
        this.params = params;
    }

    public Long getValue() {
        return value;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isSynced() {
        return synced;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
