/*
 * Each constant pairs its numeric key with the Java type its value is read as. For the enum-typed
 * fields, the raw int goes through that enum's typeOfValue, which never gives null.
 */
package com.qiyukf.nimlib.sdk.team.constant;

/**
 * 群资料字段：每个字段在群通知的 tinfo 中以其数值为键，并有自己的取值类型
 */
public enum TeamFieldEnum {
    Name(3, String.class),
    MaxMemberCount(6, Integer.class),
    Introduce(14, String.class),
    Announcement(15, String.class),
    VerifyType(16, VerifyTypeEnum.class),
    Extension(18, String.class),
    Ext_Server(19, String.class),
    ICON(20, String.class),
    BeInviteMode(21, TeamBeInviteModeEnum.class),
    InviteMode(22, TeamInviteModeEnum.class),
    TeamUpdateMode(23, TeamUpdateModeEnum.class),
    TeamExtensionUpdateMode(24, TeamExtensionUpdateModeEnum.class),
    AllMute(100, TeamAllMuteModeEnum.class),
    ;

    private final int value;

    /**
     * A reader picks its conversion from this type. For example, a raw value 1 for VerifyType goes
     * through VerifyTypeEnum.typeOfValue and gives Apply.
     */
    private final Class<?> fieldType;

    TeamFieldEnum(int value, Class<?> fieldType) {
        this.value = value;
        this.fieldType = fieldType;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }
}
