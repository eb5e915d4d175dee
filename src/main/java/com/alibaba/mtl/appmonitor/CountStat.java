/*
 * Keeps success and failure counts for one monitor point, plus a count for each error code and the
 * latest message for that code. All mutators and toJson synchronize on the instance, so recording
 * threads and serialization do not interleave. toJson adds the counts and an "errors" array to the
 * base JSON. recycle zeroes the counters and empties the maps but keeps the maps for reuse.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonArray;
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonObject;
import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountStat extends BaseStat {

    public int successCount = 0;
    public int failCount = 0;
    public Map<String, String> errorMessages;
    public Map<String, Integer> errorCounts;

    @Override
    public synchronized void recycle() {
        super.recycle();
        this.successCount = 0;
        this.failCount = 0;
        if (this.errorMessages != null) {
            this.errorMessages.clear();
        }
        if (this.errorCounts != null) {
            this.errorCounts.clear();
        }
    }

    @Override
    public synchronized JSONObject toJson() {

        JSONObject json = super.toJson();

        try {
            json.put("successCount", successCount);
            json.put("failCount", failCount);
            // The "errors" array appears only after an addError with a non-empty code, because
            // both maps are created lazily there.
            if (errorCounts != null) {
                JSONArray errors = ObjectPool.getInstance().obtain(RecyclableJsonArray.class);
                Iterator<Map.Entry<String, Integer>> iterator = errorCounts.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    JSONObject error = ObjectPool.getInstance().obtain(RecyclableJsonObject.class);
                    String errorCode = entry.getKey();
                    error.put("errorCode", errorCode);
                    error.put("errorCount", entry.getValue());
                    // errorMessages is created together with errorCounts in addError, so it is
                    // non-null here.
                    if (errorMessages.containsKey(errorCode)) {
                        error.put("errorMsg", errorMessages.get(errorCode));
                    }
                    errors.put(error);
                }
                json.put("errors", errors);
            }
        } catch (Exception e) {
            // 不处理
        }

        return json;
    }

    public synchronized void addError(String errorCode, String errorMsg) {
        // An empty code drops the whole call, including its message.
        if (StringUtils.isEmpty(errorCode)) {
            return;
        }

        if (errorMessages == null) {
            errorMessages = new HashMap<String, String>();
        }

        if (errorCounts == null) {
            errorCounts = new HashMap<String, Integer>();
        }

        if (StringUtils.isNotEmpty(errorMsg)) {
            // Keeps at most the first 100 characters. A later message for the same code replaces
            // the earlier one, and an empty message leaves the previous one in place.
            errorMessages.put(errorCode, errorMsg.substring(0, errorMsg.length() > 100 ? 100 : errorMsg.length()));
        }

        // For example, two addError("E1", ...) calls give E1 an errorCount of 2.
        if (!errorCounts.containsKey(errorCode)) {
            errorCounts.put(errorCode, 1);
        } else {
            Integer count = errorCounts.get(errorCode);
            errorCounts.put(errorCode, count + 1);
        }
    }

    public synchronized void addFail() {
        this.failCount ++;
    }

    public synchronized void addSuccess() {
        this.successCount ++;
    }
}
