package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 群禁言模式
 */
public enum TeamAllMuteModeEnum {
    /**
     * 取消禁言
     */
    Cancel(0),
    /**
     * 禁言普通成员
     */
    MuteNormal(1),
    /**
     * 禁言所有人，包括管理员
     */
    MuteALL(3),
    ;

    /**
     * An unknown value maps to Cancel, so this never returns null.
     */
    public static TeamAllMuteModeEnum typeOfValue(int value) {
        for (TeamAllMuteModeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return Cancel;
    }

    private int value;

    TeamAllMuteModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
