/*
 * One subscription entry, an id plus a content string. It is built by
 * SubscribeResultMessage.parseSubscribeResultList and readable only through toString.
 */
package com.coloros.mcssdk.message;

public class SubscribeItem {
    private String subscribeId;
    private String content;


    public void setContent(String content) {
        this.content = content;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }


    @Override
    public String toString() {
        return "subscribeId:" + this.subscribeId + ",content:" + this.content;
    }
}
