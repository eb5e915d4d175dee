package com.qiyukf.unicorn.model;

import java.util.List;

/**
 * A group of stickers the server offers. The group with id -1 is no group: its status says
 * whether the default emoji set is on (0 is off).
 */
public class StickerGroup {

    /**
     * One sticker: its picture.
     */
    public static class StickerItem {

        private final String url;

        public StickerItem(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final long id;

    private final int status;

    private final String name;

    private final String url;

    private final int emojiType;

    private final List<StickerItem> stickers;

    public StickerGroup(long id, int status, String name, String url, int emojiType, List<StickerItem> stickers) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.url = url;
        this.emojiType = emojiType;
        this.stickers = stickers;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }
}
