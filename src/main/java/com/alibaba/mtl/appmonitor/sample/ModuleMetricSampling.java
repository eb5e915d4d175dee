package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sampling rule of one module within an event type: a rate, plus rates of single monitor
 * points from the entry's "monitorPoints" array ({"monitorPoint": name, "sampling": rate}).
 */
class ModuleMetricSampling extends BaseSampling<JSONObject> {
    private Map<String, ModuleSampling> monitorPointRules = Collections
            .synchronizedMap(new HashMap<String, ModuleSampling>());

    public ModuleMetricSampling(String module, int sampling) {
        super(sampling);
    }

    /**
     * The module rate is read first, so a monitor point without its own "sampling" takes it.
     */
    public void update(JSONObject config) {
        updateSampling(config);
        monitorPointRules.clear();
        JSONArray monitorPoints = config.optJSONArray("monitorPoints");
        if (monitorPoints != null) {
            for (int i = 0; i < monitorPoints.length(); i++) {
                JSONObject monitorPoint = monitorPoints.optJSONObject(i);
                if (monitorPoint != null && StringUtils.isNotEmpty(monitorPoint.optString("monitorPoint"))) {
                    ModuleSampling rule = new ModuleSampling(sampling);
                    rule.update(monitorPoint);
                    monitorPointRules.put(monitorPoint.optString("monitorPoint"), rule);
                }
            }
        }
    }

    /**
     * The monitor point's rate when it has one, else the module's.
     */
    public boolean checkMonitorPoint(int samplingSeed, String monitorPoint, Map<String, String> dimensionValues) {
        ModuleSampling rule = monitorPointRules.get(monitorPoint);
        if (rule != null) {
            return rule.isSampled(samplingSeed);
        }
        return isSampled(samplingSeed);
    }
}
