/*
 * Holds an integer sampling threshold that subclasses refresh from JSON config and test seeds
 * against.
 */
package com.alibaba.mtl.appmonitor.sample;

import org.json.JSONObject;

public abstract class BaseSampling<T extends JSONObject> {
    protected int sampling;

    public BaseSampling(int sampling) {
        this.sampling = sampling;
    }

    protected void updateSampling(T config) {
        // A missing or non-integer sampling key, or a null config, throws here and is swallowed,
        // so the old threshold stays.
        try {
            Integer tmp = config.getInt("sampling");
            if (tmp != null) {
                sampling = tmp;
            }
        } catch (Exception e) {
        }
    }

    protected boolean isSampled(int sampling) {
        // Strict comparison: with threshold 5000, seed 4999 is sampled and seed 5000 is not.
        return sampling < this.sampling;
    }
}
