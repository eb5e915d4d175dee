package com.alibaba.mtl.appmonitor.model;

/**
 * A registered metric definition as the aggregation code sees it (StatEvent implements it). getId
 * keys the metric's running durations until resetId; isEnabled is the registration's "remember
 * every value" flag, under which each record is kept instead of merged.
 */
public interface Metric {

    MeasureSet getMeasureSet();

    DimensionSet getDimensionSet();

    boolean isValid(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet);

    boolean isEnabled();

    String getId();

    void resetId();
}
