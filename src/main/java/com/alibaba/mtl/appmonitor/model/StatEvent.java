/*
 * Describes one monitor point, identified by module, monitor point and tag, with an optional
 * DimensionSet, MeasureSet and enabled flag. isValid checks a pair of dimension and measure values
 * against these definitions. It prefers a config event found in StatEventStore under the
 * "config_prefix" names and otherwise uses its own MeasureSet. A switch value set through
 * setSwitchValue overrides the enabled flag. Pooled instances get module, monitor point and tag
 * from init, and recycle clears them.
 */
package com.alibaba.mtl.appmonitor.model;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.pool.Poolable;

import java.util.List;
import java.util.UUID;

public class StatEvent implements Poolable, Metric {
    private String id;
    private String module;
    private String tag;
    private boolean enabled;
    private String monitorPoint; // 监控点
    private DimensionSet dimensionSet;
    private MeasureSet measureSet;

    /**
     * Null until setSwitchValue is called; only "1" or "0" override the enabled flag.
     */
    private String switchValue = null;

    @Deprecated
    public StatEvent() {}

    public StatEvent(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean enabled) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionSet = dimensionSet;
        this.measureSet = measureSet;
        this.tag = null;
        this.enabled = enabled;
    }

    /**
     * Compares names with TextUtils.equals, so a null name matches a measure whose name is also
     * null.
     */
    private Measure findMeasureIn(
            String measureName, List<Measure> measures){
        if (measures != null) {
            for (Measure measure : measures) {
                if (TextUtils.equals(measureName, measure.name)){
                    return measure;
                }
            }
        }
        return null;
    }

    /**
     * "1" forces on and "0" forces off, case-insensitively; any other value, including null, falls
     * back to enabled.
     */
    public synchronized boolean isEnabled() {
        if ("1".equalsIgnoreCase(switchValue)) {
            return true;
        }

        if("0".equalsIgnoreCase(switchValue)) {
            return false;
        }

        return enabled;
    }

    @Override
    public void recycle() {
        module= null;
        monitorPoint = null;
        tag = null;
        enabled = false;
        dimensionSet = null;
        measureSet = null;
        id = null;
    }

    @Override
    public void init(Object... args) {
        module = (String)args[0];
        monitorPoint = (String)args[1];
        if (args.length > 2) {
            tag = (String)args[2];
        }
    }

    public DimensionSet getDimensionSet() {
        return dimensionSet;
    }

    public String getModule() {
        return module;
    }

    public MeasureSet getMeasureSet () {
        return measureSet;
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    public synchronized String getId() {
        // Built once on first call: a random UUID, then '$', module, '$' and monitor point, e.g.
        // "<uuid>$net$request". It stays fixed until resetId clears it.
        if (this.id == null) {
            this.id = UUID.randomUUID().toString()
                    + '$' + module + '$' + monitorPoint;
        }
        return id;
    }

    public void resetId() {
        this.id = null;
    }

    public synchronized void setSwitchValue(String value) {
        this.switchValue = value;
    }


    /**
     * The dimension match is computed first, and the measure check then takes one of two paths.
     * With a config event and non-null value map and measure set, each polled name is looked up
     * first in the config measures, then in this event's own. A name found in neither, or out of
     * range, fails, and absent measures are not required. Otherwise isValidFor demands that every
     * own measure be present and in range.
     */
    public boolean isValid(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {

        boolean dimensionValid = true;
        if (dimensionSet != null) {
            dimensionValid = dimensionSet.matches(dimensionValueSet);
        }

        StatEvent configEvent = StatEventStore.getInstance().findEvent("config_prefix"+module,
                "config_prefix"+monitorPoint);
        // if configEvent not null,only check polled measureValue
        if (configEvent != null && configEvent.getMeasureSet() != null && measureValueSet != null && measureValueSet.getValues() != null && measureSet != null) {
            List<Measure> configMeasures = configEvent.getMeasureSet().getMeasures();
            for(String polledMeasureName : measureValueSet.getValues().keySet()) {
                Measure currentMeasure = findMeasureIn(polledMeasureName, configMeasures);
                if (currentMeasure == null) {
                    currentMeasure = findMeasureIn(polledMeasureName, measureSet.getMeasures());
                }
                if (currentMeasure == null || !currentMeasure.isInRange(measureValueSet.getValue(polledMeasureName))){
                    return false;
                }
            }
            return dimensionValid;
        }

        if (this.measureSet != null) {
            return dimensionValid
                    && this.measureSet.isValidFor(measureValueSet);
        } else {
            return dimensionValid;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        StatEvent other = (StatEvent) obj;
        if (tag == null) {
            if (other.tag != null) {
                return false;
            }
        } else if (!tag.equals(other.tag)) {
            return false;
        }

        if (module == null) {
            if (other.module != null) {
                return false;
            }
        } else if (!module.equals(other.module)) {
            return false;
        }

        if (monitorPoint ==null) {
            if (other.monitorPoint != null) {
                return false;
            }
        } else if(!monitorPoint.equals(other.monitorPoint)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + ((module == null) ? 0 : module.hashCode());
        result = prime * result + ((monitorPoint == null) ? 0 : monitorPoint.hashCode());
        return result;
    }
}
