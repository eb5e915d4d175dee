/*
 * Gender codes 0, 1 and 2 with lookup by code.
 */
package com.qiyukf.nimlib.sdk.uinfo.constant;

/**
 * 用户性别,性别（可选, 0:未知 1:男 2:女）
 */
public enum GenderEnum {
    UNKNOWN(0),
    MALE(1),
    FEMALE(2),
    ;

    /**
     * Linear search over the constants; any unmatched code, e.g. 5 or -1, gives UNKNOWN, never
     * null.
     */
    public static GenderEnum genderOfValue(int value) {
        for (GenderEnum v : values()) {
            if (v.getValue() == value) {
                return v;
            }
        }

        return UNKNOWN;
    }

    /**
     * Boxed, but compared to an int in genderOfValue, so it is unboxed there.
     */
    private Integer value;

    private GenderEnum(int value) {
        this.value = value;
    }

    public final Integer getValue() {
        return value;
    }
}
