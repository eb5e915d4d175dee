/*
 * Common base for pooled statistic records. It holds the event type, page, monitor point and an
 * optional argument, which init fills and recycle clears. It writes these shared fields into a
 * pooled JSON object that subclasses extend.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Poolable;
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStat implements Poolable {

    public int eventType;
    public String page;
    public String monitorPoint;
    public String arg;

    @Override
    public void recycle() {
        this.eventType = 0;
        this.page = null;
        this.monitorPoint = null;
        this.arg = null;
    }

    @Override
    public void init(Object... args) {
        // Expects the event type as an Integer, then page, then monitor point; fewer than three
        // arguments throws.
        this.eventType = (Integer) args[0];
        this.page = (String) args[1];
        this.monitorPoint = (String) args[2];
        // A missing or null fourth argument leaves arg as it was, so a clean value depends on
        // recycle having run first.
        if (args.length > 3 && args[3] != null) {
            this.arg = (String) args[3];
        }
    }

    public JSONObject toJson() {
        // The object is taken from the pool rather than allocated.
        JSONObject json = ObjectPool.getInstance().obtain(RecyclableJsonObject.class);

        try {
            json.put("page", page);
            json.put("monitorPoint", monitorPoint);
            if (arg != null) {
                json.put("arg", arg);
            }
        } catch (JSONException e) {
            // 内部错误，不处理
        }

        return json;
    }

}
