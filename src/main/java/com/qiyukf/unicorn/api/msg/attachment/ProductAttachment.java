/*
 * Carries the fields of a product or order card as a message attachment.
 * MessageService.sendProductMessage sets title, desc, picture, url, note and show from a
 * ProductDetail. The order fields and payMoney are set only through their own setters.
 */
package com.qiyukf.unicorn.api.msg.attachment;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * A product or order card in the chat.
 */
public class ProductAttachment implements MsgAttachment {

    /**
     * The order fields stay null unless their setters are called, and sendProductMessage does not
     * call them. They and payMoney are plain strings, not numbers or dates.
     */
    private String orderID;
    private String orderTime;
    private String orderSku;
    private String orderCount;
    private String orderStatus;
    private String picture;
    private String title;
    private String desc;
    private String url;
    private String payMoney;
    private String note;
    /** 1 shows the card in the chat. */
    private int show;

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderSku(String orderSku) {
        this.orderSku = orderSku;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Only title and note can be read back through getters.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The value comes straight from ProductDetail.getShow, so it is 0 when the builder's setShow
     * was never called.
     */
    public void setShow(int show) {
        this.show = show;
    }
}
