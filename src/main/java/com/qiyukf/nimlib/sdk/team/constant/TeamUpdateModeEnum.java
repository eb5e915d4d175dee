package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 谁可以修改群资料
 */
public enum TeamUpdateModeEnum {
    Manager(0),
    All(1),
    ;

    /**
     * An unknown value maps to Manager, so this never returns null.
     */
    public static TeamUpdateModeEnum typeOfValue(int value) {
        for (TeamUpdateModeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return Manager;
    }

    private int value;

    TeamUpdateModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
