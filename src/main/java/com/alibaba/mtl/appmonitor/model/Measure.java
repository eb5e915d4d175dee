/*
 * A named numeric measure with optional bounds, parcelable through a fixed layout that
 * writeToParcel and fromParcel share: an int flag and optional double for max, then for min, then
 * the name string, then a flag and optional value. isInRange checks a MeasureValue against the
 * bounds, while equality and hashing use the name only.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Measure
        implements Parcelable {
    protected String name;
    /**
     * The constructor overwrites min and max with its arguments, so a null argument leaves that
     * bound null, which isInRange treats as unbounded.
     */
    protected Double min = Double.valueOf(0.0D);
    protected Double max = Double.valueOf(0.0D);
    protected Double value = Double.valueOf(0.0D);

    public static final Parcelable.Creator<Measure> CREATOR = new Parcelable.Creator<Measure>() {
        public Measure createFromParcel(Parcel in) {
            return Measure.fromParcel(in);
        }

        public Measure[] newArray(int size) {
            return new Measure[size];
        }
    };

    public Double getValue() {
        return this.value;
    }

    public Double getMax() {
        return this.max;
    }

    public String getName() {
        return this.name;
    }

    static Measure fromParcel(Parcel in) {

        Measure m = null;
        try {
            boolean hasMax;
            Double paramMax;
            boolean hasMin;
            Double paramMin;
            String paramName;

            boolean hasValue;
            Double paramValue;

            // A flag of 0 marks a null field with no double after it; any other flag means a
            // double follows. The same rule holds for min and value below.
            hasMax = in.readInt() == 0;

            paramMax = null;
            if (!hasMax) {
                paramMax = Double.valueOf(in.readDouble());
            }

            hasMin = in.readInt() == 0;
            paramMin = null;
            if (!hasMin) {
                paramMin = Double.valueOf(in.readDouble());
            }
            paramName = in.readString();
            hasValue = in.readInt() == 0;

            paramValue = null;
            if (!hasValue) {
                paramValue = Double.valueOf(in.readDouble());
            }

            // Argument order is name, value, min, max, unlike the parcel order; a read failure
            // prints the trace and returns null.
            m = new Measure(paramName, paramValue, paramMin, paramMax);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return m;
    }

    public Measure(String paramString, Double paramDouble1, Double paramDouble2, Double paramDouble3) {
        this.min = paramDouble2;
        this.max = paramDouble3;
        this.name = paramString;
        // A null value becomes 0.0, so value is never null after construction.
        this.value = Double.valueOf(paramDouble1 == null ? 0.0D : paramDouble1.doubleValue());
    }

    /**
     * Bounds are inclusive and a null bound is unchecked: with min 0 and max 100, 100 passes and
     * 100.5 fails; a MeasureValue with no value fails.
     */
    public boolean isInRange(MeasureValue paramMeasureValue) {
        Double dd = paramMeasureValue.getValue();
        if (dd == null) {
            return false;
        }

        return ((this.min == null) || !(dd < this.min)) && ((this.max == null) || !(dd > this.max));
    }

    /**
     * Only the name decides equality, so measures differing in bounds or value compare equal.
     */
    public boolean equals(Object paramObject) {
        boolean bool = true;
        if (this == paramObject) {
            return true;
        }
        if (paramObject == null) {
            bool = false;
        } else if (Measure.class != paramObject.getClass()) {
            bool = false;
        } else {
            Measure localMeasure = (Measure) paramObject;
            if (this.name == null) {
                bool = localMeasure.name == null;
            } else if (!this.name.equals(localMeasure.name)) {
                bool = false;
            }
        }
        return bool;
    }

    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        int i = 0;
        int j = 31 * 1;
        if (this.name != null) {
            i = this.name.hashCode();
        }
        return j + i;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(this.max == null ? 0 : 1);
            if (this.max != null) {
                dest.writeDouble(this.max.doubleValue());
            }

            dest.writeInt(this.min == null ? 0 : 1);
            if (this.min != null) {
                dest.writeDouble(this.min.doubleValue());

            }
            dest.writeString(this.name);

            // Flag 1 means a value double follows, matching the nonzero test in fromParcel.
            boolean bool = this.value != null;
            dest.writeInt(bool ? 1 : 0);
            if (this.value != null) {
                dest.writeDouble(this.value);
            }

        } catch (Throwable localThrowable) {
        }
    }
}
