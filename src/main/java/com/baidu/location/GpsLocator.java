package com.baidu.location;

import android.location.Location;

class GpsLocator {
    // Metres the device must move before a new fix is worth uploading.
    static float minMoveDistance = 10.0f;

    static boolean shouldUpdateLocation(Location last, Location current, boolean force) {
        if (current == null) {
            return false;
        }
        if (force || last == null) {
            return true;
        }
        return current.distanceTo(last) > minMoveDistance;
    }
}
