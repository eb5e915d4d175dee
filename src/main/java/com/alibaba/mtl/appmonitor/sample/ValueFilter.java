/*
 * Accepts non-empty strings by set membership: IN mode keeps listed values, NOT_IN keeps unlisted
 * ones.
 */
package com.alibaba.mtl.appmonitor.sample;

import android.text.TextUtils;

import java.util.Set;

public class ValueFilter {

    private FilterMode mode;
    private Set<String> values;

    public boolean accepts(String paramString) {
        // Null or empty input is rejected in either mode.
        if (TextUtils.isEmpty(paramString)) {
            return false;
        }
        boolean b = this.values.contains(paramString);
        if (this.mode == FilterMode.IN) {
            return b;
        }
        return !b;
    }

    private static enum FilterMode {
        IN, NOT_IN;
    }
}
