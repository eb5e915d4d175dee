/*
 * A sampling rule with per-module overrides loaded from JSON: load sets the base rate, then builds
 * a ModuleSampling for each entry of the "extra" array, and matches lets the first override with
 * an answer decide before falling back to the base rate.
 */
package com.alibaba.mtl.appmonitor.sample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ExtraSampleRule
        extends BaseSampling<JSONObject> {
    protected List<ModuleSampling> extraRules;

    public ExtraSampleRule(String name, int rate) {
        super(rate);
    }

    /**
     * An override's check returns null when it has no opinion; the first true or false is final,
     * and with null params every override is skipped.
     */
    public boolean matches(int seed, Map<String, String> params) {
        if ((this.extraRules != null) && (params != null)) {
            Iterator localIterator = this.extraRules.iterator();
            while (localIterator.hasNext()) {
                Boolean localBoolean = ((ModuleSampling) localIterator.next()).check(seed, params);
                if (localBoolean != null) {
                    return localBoolean.booleanValue();
                }
            }
        }
        return isSampled(seed);
    }

    public void load(JSONObject json) {
        updateSampling(json);
        try {
            JSONArray extraJson = json.optJSONArray("extra");
            if (extraJson != null) {
                for (int i = 0; i < extraJson.length(); i++) {
                    JSONObject moduleJson = extraJson.getJSONObject(i);
                    // Each override starts from the rate just set by updateSampling; repeated
                    // loads append, since the list is never cleared.
                    ModuleSampling moduleRule = new ModuleSampling(this.sampling);
                    if (this.extraRules == null) {
                        this.extraRules = new ArrayList<>();
                    }
                    this.extraRules.add(moduleRule);
                    moduleRule.update(moduleJson);
                }
            }
        } catch (Exception localException) {
        }
    }
}
