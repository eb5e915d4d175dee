/*
 * A pooled, parcelable map from dimension name to value. Instances come from obtain(), which asks
 * the shared ObjectPool; init ensures a backing map exists and recycle empties it, so a reused
 * instance starts blank. setValue, putAll and merge store a Java null as the text "null", so
 * values put through them are never null, and equality and hashing follow the map contents.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet
        implements Parcelable, Poolable {
    protected Map<String, String> values;

    public static final Parcelable.Creator<DimensionValueSet> CREATOR = new Parcelable.Creator<DimensionValueSet>() {
        public DimensionValueSet createFromParcel(Parcel in) {
            return DimensionValueSet.fromParcel(in);
        }

        public DimensionValueSet[] newArray(int size) {
            return new DimensionValueSet[size];
        }
    };

    /**
     * Uses a LinkedHashMap so iteration keeps insertion order.
     */
    @Deprecated
    public DimensionValueSet() {

        if (values == null) {
            this.values = new LinkedHashMap<String, String>();
        }
    }

    /**
     * Replaces the pooled map with the one read from the parcel; on failure the stack trace is
     * printed and the pooled instance, or null if obtaining failed, is returned.
     */
    static DimensionValueSet fromParcel(Parcel in) {

        DimensionValueSet valueset = null;
        try {
            valueset = obtain();
            valueset.values = in.readHashMap(DimensionValueSet.class.getClassLoader());

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return valueset;
    }

    public static DimensionValueSet obtain() {
        return ObjectPool.getInstance().obtain(DimensionValueSet.class);
    }

    /**
     * Later entries overwrite existing keys; for {"a": null} the stored value is the text "null".
     */
    public void putAll(Map<String, String> paramMap) {
        Iterator localIterator = paramMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            this.values.put((String) localEntry.getKey(), localEntry.getValue() != null ? (String) localEntry.getValue()
                    : "null");
        }
    }

    /**
     * Clears rather than drops the map, so the pooled instance keeps its LinkedHashMap for the
     * next init.
     */
    @Override
    public void recycle() {
        this.values.clear();
    }

    @Override
    public void init(Object... params) {
        if (this.values == null) {
            this.values = new LinkedHashMap();
        }
    }

    /**
     * Copies every entry of the other set over this one, so on a shared key the argument wins:
     * merging {a=2} into {a=1, b=3} gives {a=2, b=3}. Returns this for chaining; a null argument
     * leaves it unchanged.
     */
    public DimensionValueSet merge(DimensionValueSet paramDimensionValueSet) {
        if (paramDimensionValueSet != null) {
            Map localMap = paramDimensionValueSet.getMap();
            if (localMap != null) {
                Iterator localIterator = localMap.entrySet().iterator();
                while (localIterator.hasNext()) {
                    Map.Entry localEntry = (Map.Entry) localIterator.next();
                    this.values.put((String) localEntry.getKey(),
                            localEntry.getValue() != null ? (String) localEntry.getValue() : "null");
                }
            }
        }
        return this;
    }

    /**
     * True for a key stored with any value, including the "null" text.
     */
    public boolean hasDimension(String paramString) {
        return this.values.containsKey(paramString);
    }

    public Map<String, String> getMap() {
        return this.values;
    }

    public String getValue(String paramString) {
        return this.values.get(paramString);
    }

    public DimensionValueSet setValue(String paramString1, String paramString2) {
        this.values.put(paramString1, paramString2 == null ? "null" : paramString2);
        return this;
    }

    /**
     * Two sets are equal when both maps are null or the maps hold the same entries; insertion
     * order does not matter under Map equality.
     */
    public boolean equals(Object paramObject) {
        boolean bool = true;
        if (this == paramObject) {
            bool = true;
        } else if (paramObject == null) {
            bool = false;
        } else if (getClass() != paramObject.getClass()) {
            bool = false;
        } else {
            DimensionValueSet localDimensionValueSet = (DimensionValueSet) paramObject;
            if (this.values == null) {
                if (localDimensionValueSet.values != null) {
                    bool = false;
                }
            } else if (!this.values.equals(localDimensionValueSet.values)) {
                bool = false;
            }
        }
        return bool;
    }

    public int hashCode() {
        int i = 31 * 1;
        Map localMap = this.values;
        int j = localMap == null ? 0 : localMap.hashCode();
        return i + j;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.values);
    }
}
