package com.qiyukf.unicorn.protocol.attach.notification;

import com.qiyukf.nimlib.util.JsonHelper;

import org.json.JSONObject;

/**
 * The orders and products the service found for the user, shown in the product-query list.
 */
public class QueryProductAttachment {

    /**
     * One row, from a JSON object whose keys are the getters' names ("type", "orderId", ...).
     * Type 1 is an order, type 2 a product.
     */
    public static class Item {

        private final JSONObject json;

        public Item(JSONObject json) {
            this.json = json;
        }

        public int getType() {
            return JsonHelper.getInt(json, "type");
        }

        public String getOrderIdPrefix() {
            return JsonHelper.getString(json, "orderIdPrefix");
        }

        public String getOrderId() {
            return JsonHelper.getString(json, "orderId");
        }

        public String getOrderTime() {
            return JsonHelper.getString(json, "orderTime");
        }

        public String getPayMoney() {
            return JsonHelper.getString(json, "payMoney");
        }

        public String getOrderCount() {
            return JsonHelper.getString(json, "orderCount");
        }

        public String getOrderSku() {
            return JsonHelper.getString(json, "orderSku");
        }

        public String getOrderStatus() {
            return JsonHelper.getString(json, "orderStatus");
        }

        public String getPicture() {
            return JsonHelper.getString(json, "picture");
        }

        public String getTitle() {
            return JsonHelper.getString(json, "title");
        }

        public String getDesc() {
            return JsonHelper.getString(json, "desc");
        }

        public String getUrl() {
            return JsonHelper.getString(json, "url");
        }

        public String getNote() {
            return JsonHelper.getString(json, "note");
        }
    }
}
