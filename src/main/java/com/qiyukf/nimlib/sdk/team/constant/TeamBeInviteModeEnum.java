package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 被邀请人同意方式
 */
public enum TeamBeInviteModeEnum {
    /**
     * 需要被邀请人同意
     */
    NeedAuth(0),
    /**
     * 不需要被邀请人同意
     */
    NoAuth(1),
    ;

    /**
     * An unknown value maps to NeedAuth, so this never returns null.
     */
    public static TeamBeInviteModeEnum typeOfValue(int value) {
        for (TeamBeInviteModeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return NeedAuth;
    }

    private int value;

    TeamBeInviteModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
