package com.qiyukf.uikit.session.viewholder;

/**
 * A video message: shown and opened as its file.
 */
public class MsgViewHolderVideo extends MsgViewHolderFile {
}
