/*
 * Holds an ordered, duplicate-free list of Measure definitions for one monitor point and checks
 * incoming MeasureValueSet data against it. Callers build it with create() and chained addMeasure
 * calls. They then use fillDefaultValues to copy defaults into a value set before isValidFor or
 * shouldCommit judge that set. It crosses Parcel boundaries as an array of Measure parcelables,
 * written by writeToParcel and rebuilt by fromParcel through CREATOR.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet implements Parcelable {
    /**
     * Starts with capacity 3; fromParcel may replace the whole list with one sized to the
     * parcelled array.
     */
    private List<Measure> measures = new ArrayList<Measure>(3);

    private MeasureSet(){}

    public static MeasureSet create() {
       return new MeasureSet();
    }

    /**
     * Reads the array that writeToParcel wrote. A null array leaves the set empty. If reading or a
     * cast fails, the error is printed and an empty set is returned rather than null.
     */
    static MeasureSet fromParcel(Parcel in) {
        MeasureSet measureSet = MeasureSet.create();
        try {
            Parcelable[] parcelables = in.readParcelableArray(MeasureSet.class.getClassLoader());
            if (parcelables != null) {
                List<Measure> list = new ArrayList<Measure>(parcelables.length);
                for (int i = 0; i < parcelables.length; i++) {
                    list.add((Measure)parcelables[i]);
                }

                measureSet.measures = list;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return measureSet;
    }
    /**
     * Duplicates are judged by Measure.equals through List.contains, so adding an equal measure
     * again keeps the first one. Returns this so calls can be chained.
     */
    public MeasureSet addMeasure(Measure measure) {
        if (!this.measures.contains(measure)) {
            this.measures.add(measure);
        }

        return this;
    }

    /**
     * Linear search that returns the first measure whose name equals the argument, or null when
     * none does.
     */
    public Measure findMeasure(String name) {
        for (Measure measure : measures) {
            if (measure.getName().equals(name)) {
                return measure;
            }
        }
        return null;
    }

    /**
     * Only fills gaps: a measure with a non-null default is copied when its name has no value, or
     * a null value, in the set. Example: measures a (default 5.0) and b (no default), with a set
     * holding b=2.0, leave the set as {b=2.0, a=5.0}.
     */
    public void fillDefaultValues(MeasureValueSet measureValueSet) {
        if (this.measures != null && measureValueSet != null) {
            for (Measure measure : this.measures) {
                if (measure.getValue()!= null && measureValueSet.getValue(measure.getName()) == null){
                    measureValueSet.putValue(measure.getName(), measure.getValue());
                }
            }
        }
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    /**
     * Every non-null measure must have a key in the set, and its value must pass
     * Measure.isInRange; the first failure returns false. A null set fails unless the measure list
     * itself is null.
     */
    public boolean isValidFor(MeasureValueSet measureValueSet) {
        if (this.measures == null) {
            return true;
        }

        if (measureValueSet == null) {
            return false;
        }

        String measureKey;
        Measure measure;
        for (int i = 0; i < measures.size(); i++) {
            measure = measures.get(i);
            if (measure == null) {
                continue;
            }

            measureKey = measure.getName();
            if (!measureValueSet.hasValue(measureKey)) {
                return false;
            }

            if (!measure.isInRange(measureValueSet.getValue(measureKey))) {
                return false;
            }
        }

        return true;
    }

    /**
     * True once every non-null measure has a value in the set, e.g. when the last running
     * duration of a metric has stopped.
     */
    public boolean shouldCommit(MeasureValueSet measureValueSet) {
        // Only presence is tested here, not range, unlike isValidFor.
        for (Measure measure : measures) {
            if (measure != null && !measureValueSet.hasValue(measure.getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.measures != null) {
            try {
                // Copies the entries into a typed Measure[] because writeParcelableArray takes a
                // Parcelable array, not a List.
                Object[] arrays = this.measures.toArray();
                Measure[] measureArr = null;
                if (arrays != null) {
                    measureArr = new Measure[arrays.length];
                    for (int i = 0; i < arrays.length; i++) {
                        measureArr[i] = (Measure)arrays[i];
                    }
                }
                dest.writeParcelableArray(measureArr, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static final Creator<MeasureSet> CREATOR = new Creator<MeasureSet>() {

        @Override
        public MeasureSet[] newArray(int size) {
            return new MeasureSet[size];
        }

        @Override
        public MeasureSet createFromParcel(Parcel in) {
            return MeasureSet.fromParcel(in);
        }
    };
}
