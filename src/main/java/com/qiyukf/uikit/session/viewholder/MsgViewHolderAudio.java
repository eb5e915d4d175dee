package com.qiyukf.uikit.session.viewholder;

/**
 * A voice message: shown and opened as its file.
 */
public class MsgViewHolderAudio extends MsgViewHolderFile {
}
