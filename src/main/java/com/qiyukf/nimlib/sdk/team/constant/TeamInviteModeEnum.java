package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 谁可以邀请他人入群
 */
public enum TeamInviteModeEnum {
    /**
     * 只有管理员和群主
     */
    Manager(0),
    /**
     * 所有人
     */
    All(1),
    ;

    /**
     * An unknown value maps to Manager, so this never returns null.
     */
    public static TeamInviteModeEnum typeOfValue(int value) {
        for (TeamInviteModeEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return Manager;
    }

    private int value;

    TeamInviteModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
