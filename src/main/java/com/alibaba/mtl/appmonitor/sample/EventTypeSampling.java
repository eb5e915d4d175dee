/*
 * Decides whether an event of one event type is sampled, preferring a per-module rule over the
 * type-wide threshold. update rebuilds everything from a JSON config: it refreshes the threshold,
 * passes any positive cacheCount to the EventType's trigger count, then replaces the module rules
 * from the metrics array. The rules sit in a synchronized map, but clearing and refilling it are
 * separate steps, so a checkEvent running during update can fall back to the type-wide threshold.
 */
package com.alibaba.mtl.appmonitor.sample;

import app.analytics.util.DebugLog;

import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件采样率规则
 */
class EventTypeSampling extends BaseSampling<JSONObject> {
    protected Map<String, ModuleMetricSampling> moduleRules;
    private EventType counter;

    public EventTypeSampling(EventType counter, int defaultSampling) {
        super(defaultSampling);
        this.counter = counter;
        this.moduleRules = Collections.synchronizedMap(new HashMap<String, ModuleMetricSampling>());
    }

    /**
     * A module rule, when one exists for the module, decides the result outright; otherwise the
     * seed is compared with this type's own threshold.
     */
    public boolean checkEvent(int samplingSeed, String module, String monitorPoint, Map<String, String> dimensionValues) {
        if (moduleRules != null) {
            ModuleMetricSampling moduleSampling = moduleRules.get(module);
            if (moduleSampling != null) {
                return moduleSampling.checkMonitorPoint(samplingSeed, monitorPoint, dimensionValues);
            }
        }

        return isSampled(samplingSeed);
    }

    public void update(JSONObject config) {
        // The threshold is refreshed first because each rule built below takes the current value
        // as its default.
        updateSampling(config);
        updateTriggerCount(config);

        // 初始化module的规则
        moduleRules.clear();
        // Any parse failure stops the loop, leaving only the rules built before the bad entry.
        try {
            JSONArray moduleSamplings = config.optJSONArray("metrics");
            if (moduleSamplings != null) {
                for (int i = 0; i < moduleSamplings.length(); i++) {
                    JSONObject moduleSampling = moduleSamplings.getJSONObject(i);
                    String module = moduleSampling.optString("module");
                    if (StringUtils.isNotEmpty(module)) {
                        // A module listed twice reuses the rule built earlier in this pass, so the
                        // later entry's settings are applied on top.
                        ModuleMetricSampling rule = moduleRules.get(module);
                        if (rule == null) {
                            rule = new ModuleMetricSampling(module, sampling);
                            moduleRules.put(module, rule);
                        }
                        rule.update(moduleSampling);
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    public void setSampling(int eventTypeSampling) {
        sampling = eventTypeSampling;
    }

    protected void updateTriggerCount(JSONObject config) {
        DebugLog.debug("EventTypeSampling", "[updateEventTypeTriggerCount]", this, config);
        if (config == null) {
            return;
        }

        try {
            // optInt gives 0 when cacheCount is absent or unparsable, which the check below then
            // ignores.
            int triggerCount = config.optInt("cacheCount");
            if (triggerCount <= 0 || counter == null) {
                return;
            }

            counter.addTriggerCount(triggerCount);
        } catch (Throwable e) {
            DebugLog.warnWithException("EventTypeSampling", "updateTriggerCount", e);
        }
    }
}
