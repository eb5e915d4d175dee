package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.mtl.appmonitor.event.EventType;

import java.util.Map;

import org.json.JSONObject;

/**
 * ALARM sampling: successes and failures can have their own rates, "successSampling" and
 * "failSampling" in the config, which start out as the event type's rate.
 */
class AlarmSampleRule extends EventTypeSampling {
    private int successSampling;
    private int failSampling;

    public AlarmSampleRule(EventType eventType, int sampling) {
        super(eventType, sampling);
        this.successSampling = sampling;
        this.failSampling = sampling;
    }

    /**
     * A module rule wins, as in checkEvent. Otherwise a null success uses the event type's rate.
     */
    public boolean checkSample(int samplingSeed, String module, String monitorPoint, Boolean success,
            Map<String, String> dimensionValues) {
        ModuleMetricSampling moduleSampling = moduleRules.get(module);
        if (moduleSampling != null) {
            return moduleSampling.checkMonitorPoint(samplingSeed, monitorPoint, dimensionValues);
        }
        if (success == null) {
            return isSampled(samplingSeed);
        }
        return samplingSeed < (success ? successSampling : failSampling);
    }

    @Override
    public void update(JSONObject config) {
        super.update(config);
        successSampling = config.optInt("successSampling", sampling);
        failSampling = config.optInt("failSampling", sampling);
    }

    @Override
    public void setSampling(int eventTypeSampling) {
        super.setSampling(eventTypeSampling);
        successSampling = eventTypeSampling;
        failSampling = eventTypeSampling;
    }
}
