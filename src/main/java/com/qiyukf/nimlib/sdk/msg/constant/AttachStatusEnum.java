/*
 * MsgServiceImpl moves a downloading attachment from here to transferring, then to transferred or
 * fail.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

/**
 * 附件的传输状态
 */
public enum AttachStatusEnum {
    /**
     * 默认状态，未开始
     */
    def,
    transferring,
    transferred,
    fail,
    cancel,
}
