package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

/**
 * Event 5: the SDK is about to ask for permissions in a scene (1 capture video, 2 save image,
 * 4 local video, 8 audio).
 */
public class RequestPermissionEventEntry {

    private int scenesType;
    private List<String> permissionList;

    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }
}
