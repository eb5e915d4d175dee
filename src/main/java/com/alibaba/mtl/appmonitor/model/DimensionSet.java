/*
 * A set of Dimension declarations used to check and complete a DimensionValueSet: applyDefaults
 * copies each declared value into keys the value set lacks, and matches requires every declared
 * name to be present. Instances come from create() or from fromParcel, which reads the Dimension
 * array that writeToParcel writes.
 */
package com.alibaba.mtl.appmonitor.model;

import app.analytics.util.DebugLog;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet
        implements Parcelable {
    /**
     * Keeps declarations in insertion order without filtering duplicates, so in applyDefaults the
     * first entry for a name wins.
     */
    private List<Dimension> dimensions = new ArrayList(3);

    public static final Parcelable.Creator<DimensionSet> CREATOR = new Parcelable.Creator<DimensionSet>() {
        public DimensionSet createFromParcel(Parcel in) {
            return DimensionSet.fromParcel(in);
        }

        public DimensionSet[] newArray(int size) {
            return new DimensionSet[size];
        }
    };

    /**
     * Starts from an empty set and appends each array element that is a non-null Dimension; other
     * entries are logged and skipped, and a read failure is logged while the partly filled set is
     * still returned.
     */
    static DimensionSet fromParcel(Parcel paramParcel) {
        DimensionSet parcelDimensionSet = create();
        try {
            Parcelable[] arr = paramParcel.readParcelableArray(DimensionSet.class.getClassLoader());
            if (arr != null) {
                if (parcelDimensionSet.dimensions == null) {
                    parcelDimensionSet.dimensions = new ArrayList();
                }

                for (int i = 0; i < arr.length; i++) {
                    if ((arr[i] == null) || (!(arr[i] instanceof Dimension))) {
                        DebugLog.debug("DimensionSet", new Object[]{"parcelables[i]:", arr[i]});
                    } else {
                        parcelDimensionSet.dimensions.add((Dimension) arr[i]);
                    }
                }
            }
        } catch (Throwable localThrowable) {
            DebugLog.warnWithException("DimensionSet", "[readFromParcel]", localThrowable);
        }

        return parcelDimensionSet;
    }

    private DimensionSet() {
    }

    public static DimensionSet create() {
        return new DimensionSet();
    }

    /**
     * Fills gaps only: a key already present in args keeps its value, and a null args does
     * nothing.
     */
    public void applyDefaults(DimensionValueSet args) {

        if ((this.dimensions != null) && (args != null)) {
            for (Dimension d : this.dimensions) {
                if ((d.getValue() != null) && (args.getValue(d.getName()) == null)) {
                    args.setValue(d.getName(), d.getValue());
                }
            }
        }
    }

    /**
     * With declarations a and b and value keys {a, c}, b is missing so the result is false; an
     * empty declaration list matches any non-null args.
     */
    public boolean matches(DimensionValueSet args) {
        if (this.dimensions == null) {
            return true;
        }

        if (args == null) {
            return false;
        }

        for (Dimension d : this.dimensions) {
            if (!args.hasDimension(d.getName())) {
                return false;
            }
        }

        return true;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.dimensions != null) {
            try {

                // Copies the list into a typed Dimension array so that fromParcel can cast each
                // entry back to Dimension.
                Object obj[] = this.dimensions.toArray();
                Dimension[] dimensions = null;
                if (obj != null) {
                    dimensions = new Dimension[obj.length];

                    for (int i = 0; i < obj.length; i++) {
                        dimensions[i] = (Dimension) obj[i];
                    }

                }

                dest.writeParcelableArray(dimensions, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
