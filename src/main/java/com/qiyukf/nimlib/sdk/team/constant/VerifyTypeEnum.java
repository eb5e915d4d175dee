package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 申请入群的验证方式
 */
public enum VerifyTypeEnum {
    /**
     * 允许任何人加入
     */
    Free(0),
    /**
     * 需要管理员验证
     */
    Apply(1),
    /**
     * 不接受申请，仅能通过邀请入群
     */
    Private(2),
    ;

    /**
     * An unknown value maps to Free, so this never returns null.
     */
    public static VerifyTypeEnum typeOfValue(int value) {
        for (VerifyTypeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return Free;
    }

    private int value;

    VerifyTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
