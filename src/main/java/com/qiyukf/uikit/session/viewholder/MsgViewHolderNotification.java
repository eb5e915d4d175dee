package com.qiyukf.uikit.session.viewholder;

/**
 * A notification message, shown as a tip.
 */
public class MsgViewHolderNotification extends MsgViewHolderTips {
}
