/*
 * Holds one sticker group's name, icon URL, sticker list and emoji type for the picker. Equality
 * and hashing use only the name, so two categories with the same name count as equal as map keys
 * or list entries, whatever their stickers.
 */
package com.qiyukf.uikit.session.emoji;

import com.qiyukf.unicorn.model.StickerGroup;

import java.io.Serializable;
import java.util.List;

public class StickerCategory implements Serializable {

    private static final long serialVersionUID = -81692490861539040L;

    private String name;
    private String url;
    /**
     * Transient, so a deserialized category has a null list, and getCount then returns 0 while
     * hasStickers returns false.
     */
    private transient List<StickerGroup.StickerItem> stickers;
    private int emojiType;

    public StickerCategory(String name, String url, List<StickerGroup.StickerItem> stickers, int emojiType) {
        this.name = name;
        this.url = url;
        this.stickers = stickers;
        this.emojiType = emojiType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StickerCategory)) {

            return false;
        }

        if (o == this) {
            return true;
        }

        // Only names are compared, so the name must be non-null here and in hashCode, since both
        // call methods on it.
        return ((StickerCategory) o).getName().equals(this.getName());
    }

    public int getCount() {
        if (stickers == null || stickers.isEmpty()) {
            return 0;
        }

        return stickers.size();
    }

    public int getEmojiType() {
        return emojiType;
    }

    public String getName() {
        return name;
    }

    public List<StickerGroup.StickerItem> getStickers() {
        return stickers;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasStickers() {
        return stickers != null && stickers.size() > 0;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
