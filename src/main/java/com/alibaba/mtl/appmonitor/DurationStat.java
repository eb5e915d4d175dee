/*
 * Times named measures of one metric between start and stop calls, collecting the results into a
 * MeasureValueSet. init looks up the metric by page and monitor point and pre-fills dimensions
 * from its defaults. startMeasure stores a start timestamp per measure; stopMeasure turns it into
 * elapsed time and asks the metric's measure set whether the values are ready to commit. isExpired
 * reports a measure left running longer than its max, or 300000 ms when none is set. recycle
 * returns the values, sets and dimensions to the pool.
 */
package com.alibaba.mtl.appmonitor;

import app.analytics.util.DebugLog;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.StatEventStore;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DurationStat extends BaseStat {

    /**
     * Open-time limit in milliseconds for measures that declare no max.
     */
    private static final Long DEFAULT_TIMEOUT = 300000L;

    private DimensionValueSet dimensions;
    private MeasureValueSet measureValues;

    private Metric definition;

    private Long startTime;
    /**
     * Keyed by measure name. A value holds the start timestamp while running, then the elapsed
     * time with its dirty flag set.
     */
    private Map<String, MeasureValue> valueMap;

    public boolean isExpired() {
        long now = System.currentTimeMillis();
        List<Measure> measures = definition.getMeasureSet().getMeasures();
        if (measures != null) {
            int size = measures.size();
            for (int i = 0; i < size; i++) {
                Measure m = measures.get(i);
                if (m != null) {
                    // The measure's max is compared against milliseconds elapsed since the start.
                    double maxDuration = DEFAULT_TIMEOUT;
                    if (m.getMax() != null) {
                        maxDuration = m.getMax().doubleValue();
                    }

                    MeasureValue mv = valueMap.get(m.getName());
                    // Only running (non-dirty) values are checked, since only their value is still
                    // a start timestamp; for example, a start at 1000 with no max expires once now
                    // passes 301000.
                    if (mv != null && !mv.isDirty()
                            && (now - mv.getValue() > maxDuration)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void recycle() {
        super.recycle();
        this.definition = null;
        this.startTime = null;
        Iterator<MeasureValue> iter = valueMap.values().iterator();
        while(iter.hasNext()) {
            MeasureValue mv = iter.next();
            ObjectPool.getInstance().recycle(mv);
        }
        valueMap.clear();

        if (this.measureValues != null) {
            ObjectPool.getInstance().recycle(this.measureValues);
            this.measureValues = null;
        }

        if (this.dimensions != null) {
            ObjectPool.getInstance().recycle(this.dimensions);
            this.dimensions = null;
        }
    }

    @Override
    public void init(Object... args) {
        super.init(args);

        if (valueMap == null) {
            valueMap = new HashMap<String, MeasureValue>();
        }

        // 根据定义预分配存储空间
        StatEventStore store = StatEventStore.getInstance();
        // The definition is dereferenced directly, so a metric must be registered for this page
        // and monitor point.
        this.definition = store.findEvent(this.page, this.monitorPoint);
        if (this.definition.getDimensionSet() != null) {
            this.dimensions = ObjectPool.getInstance().obtain(DimensionValueSet.class);
            this.definition.getDimensionSet().applyDefaults(this.dimensions);
        }

        // Stays empty until stopMeasure adds values to it.
        this.measureValues = ObjectPool.getInstance().obtain(MeasureValueSet.class);
    }

    public DimensionValueSet getDimensions() {
        return this.dimensions;
    }

    public void setDimensions(DimensionValueSet dim) {
        // The first set passed in is kept by reference; later ones are merged into the existing
        // set, which may hold the defaults applied in init.
        if (this.dimensions == null) {
            this.dimensions = dim;
        } else {
            this.dimensions.merge(dim);
        }
    }

    public MeasureValueSet getMeasureValues() {
        return this.measureValues;
    }

    public void startMeasure(String measure) {
        long now = System.currentTimeMillis();
        // startTime marks the first measure started since init; each measure's offset is relative
        // to it, so a first start at 1000 and a second at 1250 give offsets 0 and 250.
        if (valueMap.isEmpty()) {
            this.startTime = Long.valueOf(now);
        }
        // A second start under the same name replaces the earlier entry.
        valueMap.put(measure, ObjectPool.getInstance().obtain(MeasureValue.class, (double)now, (double)(now - startTime.longValue())));
    }

    public boolean stopMeasure(String measure) {
        boolean result = false;
        MeasureValue object = valueMap.get(measure);
        if (object != null) {
            long endTime = System.currentTimeMillis();
            DebugLog.debug("DurationEvent", "statEvent consumeTime. module:",this.page," monitorPoint:",this.monitorPoint," measureName:",measure, " time:",(double)endTime - object.getValue());
            // Turns the start timestamp into a duration: a start at 1000 and an end at 1450 give
            // 450.
            object.setValue((double)endTime - object.getValue());
            object.setDirty(true);
            // The same MeasureValue object is now shared by valueMap and measureValues.
            measureValues.setValue(measure, object);

            // 由度量定义判断是否可以提交
            result = definition.getMeasureSet().shouldCommit(measureValues);
        }
        return result;
    }
}
