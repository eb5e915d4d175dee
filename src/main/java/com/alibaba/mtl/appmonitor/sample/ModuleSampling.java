/*
 * Samples one module by first requiring every dimension rule to accept its value, then testing the
 * seed against the module's threshold.
 */
package com.alibaba.mtl.appmonitor.sample;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * module采样
 */
public class ModuleSampling extends BaseSampling<JSONObject> {
    private Map<String, ValueFilter> rules = new HashMap<String, ValueFilter>();

    public ModuleSampling(int sampling) {
        super(sampling);
    }

    /**
     * Returns null, meaning no decision, when dimensionValues is null or any rule rejects its
     * dimension; a dimension missing from the map reaches accepts as null.
     */
    public Boolean check(int samplingSeed, Map<String, String> dimensionValues) {
        if (dimensionValues != null && rules != null) {
            Set<String> keys = rules.keySet();
            for (String key : keys) {
                ValueFilter rule = rules.get(key);
                if (!rule.accepts(dimensionValues.get(key))) {
                    return null;
                }
            }

            return isSampled(samplingSeed);
        }

        return null;
    }

    public void update(JSONObject config) {
        updateSampling(config);
    }
}
