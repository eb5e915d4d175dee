package com.baidu.location;

import java.util.List;

class UploadTypes {
    // One wifi scan: the access points seen, strongest first.
    static class ScanSnapshot {
        List entries;
        boolean preferred;

        ScanSnapshot(List entries, boolean preferred) {
            this.entries = entries;
            this.preferred = preferred;
        }

        // Two scans are the same when they saw the same access points.
        boolean isSameAs(ScanSnapshot other) {
            return other != null && entries != null && entries.equals(other.entries);
        }

        boolean isPreferred() {
            return preferred;
        }
    }
}
