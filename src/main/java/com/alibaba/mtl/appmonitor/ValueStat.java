/*
 * Sums values and counts the records for one monitor point. init zeroes both so a pooled instance
 * starts fresh, and toJson writes them as "value" and "count"; all methods synchronize on the
 * instance.
 */
package com.alibaba.mtl.appmonitor;

import org.json.JSONObject;

public class ValueStat extends BaseStat {

    public double totalValue;
    public int count;

    @Override
    public synchronized void init(Object... args) {
        super.init(args);
        totalValue = 0.0d;
        count = 0;
    }

    @Override
    public synchronized JSONObject toJson() {

        JSONObject json = super.toJson();

        try {
            json.put("count", count);
            json.put("value", totalValue);
        } catch (Exception e) {
            // 不处理
        }

        return json;
    }

    public synchronized void addValue(double value) {
        // For example, addValue(2.5) followed by addValue(1.5) gives a value of 4.0 and a count of
        // 2.
        this.totalValue += value;
        this.count ++;
    }
}
