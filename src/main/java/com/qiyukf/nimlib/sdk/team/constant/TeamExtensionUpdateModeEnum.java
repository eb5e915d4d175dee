package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 谁可以修改群扩展字段
 */
public enum TeamExtensionUpdateModeEnum {
    Manager(0),
    All(1),
    ;

    /**
     * An unknown value maps to Manager, so this never returns null.
     */
    public static TeamExtensionUpdateModeEnum typeOfValue(int value) {
        for (TeamExtensionUpdateModeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return Manager;
    }

    private int value;

    TeamExtensionUpdateModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
