package com.qiyukf.uikit.session.emoji;

/**
 * Hears the sticker the user picks in the EmoticonPickerView.
 */
public interface IEmoticonSelectedListener {

    void onStickerSelected(String categoryName, String stickerUrl);
}
