/*
 * Maps measure names to pooled MeasureValue readings and keeps insertion order in a LinkedHashMap.
 * Values enter through putValue or setValue and are combined key by key through mergeValues.
 * recycle returns them all to ObjectPool together. The map is parcelled as a whole with writeMap
 * and read back with readHashMap.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet implements Parcelable, Poolable{
    private Map<String, MeasureValue> values = new LinkedHashMap<String, MeasureValue>();

    /**
     * use {@link MeasureValueSet#create()} instead.
     */
    @Deprecated
    public MeasureValueSet() {
        super();
    }

    /**
     * Returns null only if create() itself fails; if reading fails after that, the pooled set
     * keeps whatever map it already had. readHashMap yields a HashMap, so insertion order is not
     * kept after unparcelling.
     */
    static MeasureValueSet fromParcel(Parcel in) {
        MeasureValueSet measureValueSet =  null;
        try {
            measureValueSet = MeasureValueSet.create();
            measureValueSet.values = in.readHashMap(DimensionValueSet.class.getClassLoader());
        } catch (Throwable e) {

        }
        return measureValueSet;
    }

    public static MeasureValueSet create() {
        return (MeasureValueSet) ObjectPool.getInstance().obtain(MeasureValueSet.class);
    }

    /**
     * Wraps the double in a MeasureValue obtained from the pool; a later put under the same name
     * replaces the earlier entry.
     */
    public MeasureValueSet putValue(String name, double value) {
        values.put(name, ObjectPool.getInstance().obtain(MeasureValue.class,value));

        return this;
    }

    @Override
    public void recycle() {
        // Each contained value goes back to the pool before the map is cleared, including
        // instances stored through setValue.
        for (MeasureValue value : values.values()) {
            ObjectPool.getInstance().recycle(value);
        }
        values.clear();
    }

    @Override
    public void init(Object... params) {
        if (values == null) {
            values = new LinkedHashMap<String, MeasureValue>();
        }
    }

    public boolean hasValue(String name) {
        return values.containsKey(name);
    }

    public Map<String, MeasureValue> getValues() {
        return values;
    }

    public MeasureValue getValue(String name) {
        return values.get(name);
    }

    /**
     * Walks only this set's keys. Keys present only in the other set are ignored, and a key
     * missing there merges a null, which merge skips. Example: {a=1, b=2} merged with {a=4, c=9}
     * becomes {a=5, b=2}.
     */
    public void mergeValues(MeasureValueSet values) {
        for(String key : this.values.keySet()) {
            MeasureValue thisValue = this.values.get(key);
            MeasureValue thatValue = values.getValue(key);
            thisValue.merge(thatValue);
        }
    }

    /**
     * Stores the given instance itself, so it is recycled along with this set.
     */
    public void setValue(String name, MeasureValue mv) {
        this.values.put(name, mv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.values);
    }

    public static final Creator<MeasureValueSet> CREATOR = new Creator<MeasureValueSet>() {

        @Override
        public MeasureValueSet[] newArray(int size) {
            return new MeasureValueSet[size];
        }

        @Override
        public MeasureValueSet createFromParcel(Parcel in) {
            return MeasureValueSet.fromParcel(in);
        }
    };
}
