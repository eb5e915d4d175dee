/*
 * Plain holder for a V2 push message: four string fields and two string maps, read and written
 * through getters and setters, with toString printing every field. Both maps start empty, but the
 * setters store whatever map is passed, null included.
 */
package com.meizu.cloud.pushsdk.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * V2 push message. isDiscard and clickType travel as strings; extra holds the short-keyed settings
 * (activity, url, pk, ns, as, is, ts) and params the app's own parameters.
 */
public class MPushMessage {
  private String title;
  private String content;
  private String isDiscard;
  private String clickType;
  /**
   * The getter returns this live map, so callers can add entries in place instead of replacing it.
   */
  private Map<String, String> extra = new HashMap<String, String>();
  private Map<String, String> params = new HashMap<String, String>();

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getIsDiscard() {
    return isDiscard;
  }

  public String getClickType() {
    return clickType;
  }

  public Map<String, String> getExtra() {
    return extra;
  }

  public Map<String, String> getParams() {
    return params;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setIsDiscard(String isDiscard) {
    this.isDiscard = isDiscard;
  }

  public void setClickType(String clickType) {
    this.clickType = clickType;
  }

  /**
   * Replaces the map reference without copying entries, so later changes to the passed map show
   * through.
   */
  public void setExtra(Map<String, String> extra) {
    this.extra = extra;
  }

  public void setParams(Map<String, String> params) {
    this.params = params;
  }

  @Override
  public String toString() {
    // A null field or map prints as null.
    return "MPushMessage{"
        + "title='"
        + title
        + '\''
        + ", content='"
        + content
        + '\''
        + ", isDiscard='"
        + isDiscard
        + '\''
        + ", clickType='"
        + clickType
        + '\''
        + ", extra="
        + extra
        + ", params="
        + params
        + '}';
  }
}
