/*
 * Mutable notification message, filled through setters and passed on by AppMessageProcessor when
 * getType returns 4098. Besides the base fields it holds title, content, a rule string, start and
 * end times, a balance time, a time-range string and two int flags that start at 0. There are no
 * getters, so toString is the only way the values are read.
 */
package com.coloros.mcssdk.message;

import android.text.TextUtils;

public class NotificationMessage extends BaseMessage {


    String rule = null;
    String title = null;
    String content = null;
    /**
     * Kept when setTimeRanges gets null or empty input.
     */
    String timeRanges = "08:00-22:00";
    long startTime;
    long endTime;
    int balanceTime;
    int forcedDelivery = 0;
    int distinctByContent = 0;

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getType() {
        return 4098;
    }

    public void setBalanceTime(int balanceTime) {
        this.balanceTime = balanceTime;
    }

    public void setDistinctByContent(int distinctByContent) {
        this.distinctByContent = distinctByContent;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setForcedDelivery(int forcedDelivery) {
        this.forcedDelivery = forcedDelivery;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTimeRanges(String timeRanges) {
        // TextUtils.isEmpty is true for null and zero-length strings, so such calls leave the
        // earlier value in place, initially the default. A string of spaces is still stored.
        if (TextUtils.isEmpty(timeRanges)) {
            return;
        }
        this.timeRanges = timeRanges;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Builds a comma-separated name:value list for logging. Unset strings print as the text
        // null, because StringBuilder.append writes null for a null String.
        sb.append("messageID" + ":").append(messageId);
        sb.append(",taskID" + ":").append(taskId);
        sb.append(",appPackage" + ":").append(appPackage);
        sb.append(",title" + ":").append(title);
        sb.append(",rule" + ":").append(rule);
        sb.append(",content" + ":").append(content);
        sb.append(",balanceTime" + ":").append(balanceTime);
        sb.append(",startTime" + ":").append(startTime);
        sb.append(",endTime" + ":").append(endTime);
        sb.append(",balanceTime" + ":").append(balanceTime);
        sb.append(",timeRanges" + ":").append(timeRanges);
        sb.append(",forcedDelivery" + ":").append(forcedDelivery);
        sb.append(",distinctBycontent" + ":").append(distinctByContent);
        return sb.toString();
    }
}
