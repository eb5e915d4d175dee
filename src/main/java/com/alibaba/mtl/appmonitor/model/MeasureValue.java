/*
 * One pooled numeric measure reading, made of a summed value, an optional offset and a dirty flag.
 * Instances come from ObjectPool through create(). recycle() resets them and init() fills them.
 * merge adds another reading's value and offset into this one. writeToParcel and fromParcel carry
 * the three fields in the order dirty, offset, value.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Poolable;

public class MeasureValue implements Parcelable,Poolable{
    private boolean dirty;
    private double value; // summary value
    /**
     * Null means no offset recorded; merge starts from 0.0 the first time it sees one.
     */
    private Double offset;

    public static MeasureValue create() {
        return ObjectPool.getInstance().obtain(MeasureValue.class);
    }

    /**
     * use {@link MeasureValue#create()} instead
     */
    @Deprecated
    public MeasureValue() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null offset was written
     * as 0.0, so it comes back as 0.0, not null. If an error occurs before create() returns, the
     * result is null.
     */
    static MeasureValue fromParcel(Parcel source) {
        MeasureValue value = null;
        try {
            boolean dirty = source.readInt() != 0;
            Double offset =  source.readDouble();
            double effectValue = source.readDouble();
            value = MeasureValue.create();
            value.setDirty(dirty);
            value.setOffset(offset);
            value.setValue(effectValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return value;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void recycle() {
        value = 0;
        offset = null;
        dirty = false;
    }

    @Override
    public synchronized void init(Object... args) {
        if (args == null) {
            return;
        }


        if (args.length > 0) {
            value = (Double)args[0];
        }
        if (args.length > 1) {
            offset = (Double)args[1];
            dirty = false;
        }
    }

    public double getValue() {
        return value;
    }

    public Double getOffset() {
        return offset;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Adds both fields. Example: value 2.0 with offset null, merged with 3.0 and 1.5, gives value
     * 5.0 and offset 1.5. A null argument or a null incoming offset leaves that part unchanged,
     * and errors are swallowed.
     */
    public synchronized void merge(MeasureValue value) {
        if (value == null) {
            return;
        }
        try {
            this.value += value.getValue();
            if (value.getOffset() != null) {
                if (offset == null) {
                    offset = 0.0;
                }
                offset += value.getOffset();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(this.dirty ? 1 : 0);
            dest.writeDouble(this.offset == null ? 0.0 : this.offset);
            dest.writeDouble(this.value);
        } catch (Throwable e ) {

        }
    }

    public static final Creator<MeasureValue> CREATOR = new Creator<MeasureValue>() {

        @Override
        public MeasureValue[] newArray(int size) {
            return new MeasureValue[size];
        }

        @Override
        public MeasureValue createFromParcel(Parcel source) {
            return MeasureValue.fromParcel(source);
        }
    };
}
