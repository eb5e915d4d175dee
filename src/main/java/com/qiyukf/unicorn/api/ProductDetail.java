/*
 * Holds a product for the card that MessageService.sendProductMessage copies field by field into a
 * ProductAttachment. A Builder fills one instance through chained setters. Fields never set stay
 * null, or 0 for show.
 */
package com.qiyukf.unicorn.api;

/**
 * A product the user sends to the service as a card (MessageService.sendProductMessage).
 */
public class ProductDetail {

    private String title;
    private String desc;
    private String picture;
    private String url;
    private String note;
    /**
     * It defaults to 0 when setShow is not called.
     */
    private int show;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }

    public int getShow() {
        return show;
    }

    public static class Builder {

        /**
         * build returns this same instance rather than a copy, so calling a setter after build
         * changes the detail already returned, and calling build twice gives the same object.
         */
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        /** 1 shows the card in the chat. */
        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
