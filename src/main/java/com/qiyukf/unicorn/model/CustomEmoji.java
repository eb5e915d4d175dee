package com.qiyukf.unicorn.model;

import org.json.JSONObject;

/**
 * A custom emoji the server maps: the tag written in the text (e.g. "[:smile]") and its picture.
 */
public class CustomEmoji {

    private String tag;

    private String url;

    public static CustomEmoji fromJson(JSONObject json) {
        CustomEmoji emoji = new CustomEmoji();
        emoji.tag = json.optString("tag");
        emoji.url = json.optString("url");
        return emoji;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }
}
