/*
 * Aggregates metric records for one page and monitor point, grouped by dimension values. record
 * checks each record against the metric definition looked up in init, counts it as normal or
 * noise, and passes its measure values to that group's EntityStat. When the metric is enabled,
 * EntityStat keeps a pooled copy per record; otherwise it keeps one merged set. toJson writes, per
 * group, the counts, dimensions and measure snapshots. record, toJson and recycle synchronize on
 * the instance.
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
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonArray;
import com.alibaba.mtl.appmonitor.pool.RecyclableJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatEvent extends BaseStat {

    /**
     * An inner class, so it reads the enclosing event's metricDef when copying values.
     */
    public class EntityStat {
        private int count = 0;
        private int noiseCount = 0;
        /**
         * Holds one entry per record when metricDef is enabled, otherwise at most one merged
         * entry.
         */
        private List<MeasureValueSet> measureSets = new ArrayList<MeasureValueSet>();

        /**
         * Copies the value of each measure in the definition into pooled objects, so the caller's
         * set can be recycled. Measures without a value in the record are skipped.
         */
        private MeasureValueSet snapshot(MeasureValueSet values) {
            MeasureValueSet result = ObjectPool.getInstance().obtain(MeasureValueSet.class);
            // Without a definition, the copy is an empty set, so nothing from the record is kept.
            if (metricDef == null || metricDef.getMeasureSet() == null) {
                return result;
            }

            List<Measure> measures = metricDef.getMeasureSet().getMeasures();
            if (measures != null) {
                int size = measures.size();
                for (int i = 0; i < size; i++) {
                    Measure measure = measures.get(i);
                    if (measure != null) {
                        MeasureValue value = values.getValue(measure.getName());
                        if (value == null) {
                            continue;
                        }
                        MeasureValue mcv = ObjectPool.getInstance().obtain(MeasureValue.class);
                        // The offset is copied only when present, so the copy leaves it unset
                        // otherwise.
                        if (value.getOffset() != null) {
                            mcv.setOffset(value.getOffset());
                        }
                        mcv.setValue(value.getValue());
                        result.setValue(measure.getName(), mcv);
                    }
                }
            }
            return result;
        }

        /**
         * Converts each stored set into a map from measure name to "value" and an optional
         * "offset". It returns null rather than an empty list when nothing is stored, and it skips
         * null or empty sets. For example, measure "t" with value 12 and offset 3 gives
         * [{t:{value:12.0, offset:3.0}}].
         */
        public List<Map<String, Map<String, Double>>> toSnapshots() {
            if (this.measureSets == null || this.measureSets.isEmpty()) {
                return null;
            }

            List<Map<String, Map<String, Double>>> result = new ArrayList<Map<String, Map<String, Double>>>();
            int size = measureSets.size();
            for (int i = 0; i < size; i++) {

                MeasureValueSet mvs = measureSets.get(i);
                if(mvs == null){
                    continue;
                }
                Map<String, MeasureValue> values = mvs.getValues();
                if(values == null || values.isEmpty()){
                    continue;
                }

                Map<String, Map<String, Double>> snapshots = new HashMap<String, Map<String, Double>>();
                Iterator<Map.Entry<String, MeasureValue>> itor = values.entrySet()
                        .iterator();
                while (itor.hasNext()) {
                    Map.Entry<String, MeasureValue> valueEntry = itor.next();
                    Map<String, Double> valueSnapshot = new HashMap<String, Double>();
                    String key = valueEntry.getKey();
                    MeasureValue value = valueEntry.getValue();
                    valueSnapshot.put("value",
                            Double.valueOf(value.getValue()));
                    if (value.getOffset() != null) {
                        valueSnapshot.put("offset",
                                Double.valueOf(value.getOffset()));
                    }
                    snapshots.put(key, valueSnapshot);
                }
                result.add(snapshots);
            }
            return result;
        }

        public void add(MeasureValueSet values) {
            if (values != null) {
                // An enabled metric keeps every record as a separate copy.
                if (metricDef != null && metricDef.isEnabled()) {
                    measureSets.add(this.snapshot(values));
                } else {
                    // With a disabled or missing definition, the first record is copied and later
                    // ones are merged into that copy.
                    if (measureSets.isEmpty()) {
                        measureSets.add(this.snapshot(values));
                    } else {
                        measureSets.get(0).mergeValues(values);
                    }
                }
            }
        }

        public void incCount() {
            this.count++;
        }

        public void incNoise() {
            this.noiseCount++;
        }
    }

    /**
     * Keys are pooled copies owned by this event and returned to the pool in recycle; record never
     * uses the caller's set as a key.
     */
    private Map<DimensionValueSet, EntityStat> entities;
    private Metric metricDef;

    @Override
    public synchronized void recycle() {
        super.recycle();
        this.metricDef = null;
        // Only the keys go back to the pool; the EntityStat objects are dropped with the map.
        Iterator<DimensionValueSet> iter = entities.keySet().iterator();
        while (iter.hasNext()) {
            DimensionValueSet dims = iter.next();
            ObjectPool.getInstance().recycle(dims);
        }
        entities.clear();
    }

    @Override
    public void init(Object... args) {
        super.init(args);

        if (entities == null) {
            entities = new HashMap<DimensionValueSet, EntityStat>();
        }

        StatEventStore store = StatEventStore.getInstance();
        // Null when no metric is registered; record then counts every record as noise.
        this.metricDef = store.findEvent(this.page, this.monitorPoint);
    }

    @Override
    public synchronized JSONObject toJson() {

        JSONObject json = super.toJson();

        try {
            if (this.metricDef != null) {
                // Written as the string "true" or "false", not a JSON boolean.
                json.put("isCommitDetail",
                        String.valueOf(this.metricDef.isEnabled()));
            }

            JSONArray values = ObjectPool.getInstance().obtain(
                    RecyclableJsonArray.class);

            if (entities != null) {

                Iterator<Map.Entry<DimensionValueSet, EntityStat>> iter = entities
                        .entrySet().iterator();
                while (iter.hasNext()) {
                    JSONObject group = ObjectPool.getInstance().obtain(
                            RecyclableJsonObject.class);

                    Map.Entry<DimensionValueSet, EntityStat> entry = iter
                            .next();
                    DimensionValueSet dims = entry.getKey();
                    EntityStat entityStat = entry.getValue();

                    Integer count = entityStat.count;
                    Integer noiseCount = entityStat.noiseCount;

                    group.put("count", count);
                    group.put("noise", noiseCount);

                    // A null key is written as an empty string.
                    if (dims != null) {
                        group.put("dimensions", new JSONObject(dims.getMap()));
                    } else {
                        group.put("dimensions", "");
                    }

                    List<Map<String, Map<String, Double>>> snapshots = entityStat
                            .toSnapshots();
                    JSONArray measureSnapshots = new JSONArray();
                    // A null snapshot list produces an empty "measures" array.
                    for (int i = 0; snapshots != null && i < snapshots.size(); i++) {
                        JSONObject snapshot = new JSONObject();
                        Map<String, Map<String, Double>> map = snapshots.get(i);
                        if (map != null) {
                            Set<String> keyset = map.keySet();
                            if (keyset != null) {
                                Iterator<String> keyIter = keyset.iterator();
                                while (keyIter.hasNext()) {
                                    String key = keyIter.next();
                                    if (map.get(key) != null) {
                                        snapshot.put(key, new JSONObject(map
                                                .get(key)));
                                    } else {
                                        snapshot.put(key, "");
                                    }
                                }
                            }
                        }

                        measureSnapshots.put(snapshot);
                    }
                    group.put("measures", measureSnapshots);
                    values.put(group);
                }
            }

            // An empty "values" array is still written when there are no entities. An exception
            // partway through leaves a partially filled object, which is still returned.
            json.put("values", values);
        } catch (Exception e) {
            // 不处理
        }

        return json;
    }

    public synchronized void record(DimensionValueSet _dims,
            MeasureValueSet values) {
        DimensionValueSet dims = _dims;
        // A null argument is replaced by a pooled set, so the lookup and the validation below
        // never receive null.
        if (dims == null) {
            dims = ObjectPool.getInstance().obtain(DimensionValueSet.class);
            dims.merge(_dims);
        }

        EntityStat stat = null;
        // Grouping depends on DimensionValueSet equality. A new group is stored under a pooled
        // copy, so later changes to the caller's set cannot move the key.
        if (entities.containsKey(dims)) {
            stat = entities.get(dims);
        } else {
            DimensionValueSet dimSaved = ObjectPool.getInstance().obtain(
                    DimensionValueSet.class);
            dimSaved.merge(dims);
            stat = new EntityStat();
            entities.put(dimSaved, stat);
        }

        boolean noise = true;
        // A missing definition or a failed isValid check makes the record noise.
        if (metricDef != null && metricDef.isValid(dims, values)) {
            noise = false;
        }

        if (!noise) {
            stat.incCount();
            stat.add(values);
        } else {
            stat.incNoise();
            // Noise values are kept only for enabled metrics; otherwise noise just raises
            // noiseCount.
            if (metricDef != null && metricDef.isEnabled()) {
                stat.add(values);
            }
        }

        DebugLog.debug("StatEvent", "entity  count:", stat.count, " noise:", stat.noiseCount);
    }
}
