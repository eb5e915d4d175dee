package com.qiyukf.unicorn.api.customization.action;

/**
 * One entry of the chat's "+" actions panel: an icon (a drawable, or 0 to load imageUrl) and a
 * title (a string resource, or 0 to show title). Tapping it calls onClick.
 */
public abstract class BaseAction {

    private int iconResId;

    private int titleId;

    private String imageUrl;

    private String title;

    private int actionFontColor = 0xFF666666;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    protected BaseAction(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getActionFontColor() {
        return actionFontColor;
    }

    public abstract void onClick();
}
