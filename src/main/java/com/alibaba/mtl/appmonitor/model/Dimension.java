/*
 * A named dimension with a string value that travels through Android Parcels; the CREATOR rebuilds
 * instances in the same value-then-name order that writeToParcel emits. Identity rests on the name
 * alone, so two dimensions with different values compare equal and hash alike.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Dimension implements Parcelable {
    protected String name;
    /**
     * Defaults to the literal text "null", the same placeholder the two-argument constructor
     * substitutes for a null value.
     */
    protected String value = "null";

    public static final Parcelable.Creator<Dimension> CREATOR = new Parcelable.Creator<Dimension>() {
        public Dimension createFromParcel(Parcel in) {
            return Dimension.fromParcel(in);
        }

        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };

    public String getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Reads value first, then name, mirroring writeToParcel; any failure while reading yields null
     * instead of throwing.
     */
    static Dimension fromParcel(Parcel in) {

        Dimension d = null;
        try {
            String paramValue = in.readString();
            String paramName = in.readString();

            d = new Dimension(paramName, paramValue);
        } catch (Throwable e) {
        }

        return d;
    }

    public Dimension() {
    }

    public Dimension(String paramString1, String paramString2) {
        this.name = paramString1;
        this.value = (paramString2 == null ? "null" : paramString2);
    }

    /**
     * Compares only name, with two null names counting as equal; value is ignored, matching
     * hashCode.
     */
    public boolean equals(Object paramObject) {
        boolean bool = true;
        if (this == paramObject) {
            return true;
        }
        if (paramObject == null) {
            bool = false;
        } else if (Dimension.class != paramObject.getClass()) {
            bool = false;
        } else {
            Dimension localDimension = (Dimension) paramObject;
            if (this.name == null) {
                bool = localDimension.name == null;
            } else if (!this.name.equals(localDimension.name)) {
                bool = false;
            }
        }
        return bool;
    }

    /**
     * Returns 31 plus the name's hash, or 31 when name is null.
     */
    public int hashCode() {
        int i = 0;
        int j = 31 * 1;
        if (this.name != null) {
            i = this.name.hashCode();
        }
        return j + i;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.name);
    }
}
