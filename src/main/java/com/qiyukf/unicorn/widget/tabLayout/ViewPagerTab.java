/*
 * Holds one tab's title, fixed container id, an arbitrary data object and a badge count, and tells
 * a single registered listener when the badge value really changes.
 */
package com.qiyukf.unicorn.widget.tabLayout;

public class ViewPagerTab {

    /**
     * 标题
     */
    private String title;
    /**
     * container id
     */
    private final int containerId;
    /**
     * 扩展字段
     */
    private Object data;
    /**
     * 角标
     */
    private int badge;

    private OnTabDataChangeListener listener;

    public interface OnTabDataChangeListener {
        void onChange(ViewPagerTab tab);
    }

    public ViewPagerTab(String title, int containerId) {
        this.title = title;
        this.containerId = containerId;
    }

    public int getBadge() {
        return badge;
    }

    public int getContainerId() {
        return containerId;
    }

    public Object getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setting the value it already holds fires nothing; since badge starts at 0, a first
     * setBadge(0) is silent.
     */
    public void setBadge(int badge) {
        if (this.badge != badge) {
            this.badge = badge;
            if (null != listener) {
                listener.onChange(this);
            }
        }
    }

    /**
     * Unlike setBadge, this never notifies the listener.
     */
    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Only one listener is kept; PagerTabLayout installs itself here for every tab in setTabs.
     */
    public void setListener(OnTabDataChangeListener listener) {
        this.listener = listener;
    }


}
