package com.baidu.location;

import android.location.Location;
import android.util.Log;

import java.util.Locale;

// Upload settings of the location service and the upload record format.
class LocationConfig {
    static boolean uploadEnabled = true;
    // 3: upload only when the scan changed or the device moved.
    static int uploadMode = 0;
    // Queue new records go to: 1 high, 2 medium, 3 low.
    static int queuePriority = 1;
    // Coefficients of the distance threshold for a significant move.
    static double moveFactorSquare = 0.0;
    static double moveFactorLinear = 0.0;
    static double moveFactorBase = 100.0;

    static void log(String tag, String message) {
        Log.d(tag, message);
    }

    // One upload record: the fix, the cell, the scan and the caller's payload, with its kind.
    static String buildUploadRecord(SignalTypes.Placeholder cell, UploadTypes.ScanSnapshot scan, Location location,
                                    String payload, int kind) {
        if (location == null && cell == null && scan == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("&t=").append(kind);
        if (location != null) {
            sb.append(String.format(Locale.US, "&ll=%.6f,%.6f&acc=%.1f&time=%d", location.getLongitude(),
                    location.getLatitude(), location.getAccuracy(), location.getTime()));
        }
        if (cell != null) {
            sb.append("&cl=").append(cell.areaCode).append('|').append(cell.cellId);
        }
        if (scan != null && scan.entries != null) {
            sb.append("&wf=");
            for (int i = 0; i < scan.entries.size(); i++) {
                if (i > 0) {
                    sb.append(';');
                }
                sb.append(scan.entries.get(i));
            }
        }
        if (payload != null) {
            sb.append(payload);
        }
        return sb.toString();
    }
}
