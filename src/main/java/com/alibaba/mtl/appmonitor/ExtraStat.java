/*
 * Pooled holder for a module, code, message, detail, tag and string extras. init only ensures the
 * extras map exists, so callers assign fields directly. recycle clears the fields and empties the
 * map while keeping it.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.HashMap;
import java.util.Map;

public class ExtraStat implements Poolable {
    public String module;
    public int code;
    public String message;
    public String detail;
    public String tag;
    public Map<String, String> extras;

    @Override
    public void recycle() {
        this.module = null;
        this.code = 0;
        this.message = null;
        this.detail = null;
        this.tag = null;
        if (this.extras != null) {
            this.extras.clear();
        }
    }

    @Override
    public void init(Object... args) {
        if (this.extras == null) {
            this.extras = new HashMap<String, String>();
        }
    }

}
