/*
 * Holds one orientation's cutout record: its height, its orientation key and its bounding rect,
 * serialised to and from a flat JSON object for storage. Values are set only in the constructor,
 * and getRect returns the stored Rect object itself rather than a copy.
 */
package app.cutout;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

import app.buoy.log.BuoyLog;

public class CutoutInfo {
    private int height;
    private int orientation;
    private Rect rect;

    public CutoutInfo(int height, int orientation, Rect rect) {
        this.height = height;
        this.orientation = orientation;
        this.rect = rect;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * Rect keys are written only when rect is non-null, and JSON without them fails fromJson,
     * which then returns null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orientation", orientation);
            jsonObject.put("height", height);
            if (rect != null) {
                jsonObject.put("left", rect.left);
                jsonObject.put("top", rect.top);
                jsonObject.put("right", rect.right);
                jsonObject.put("bottom", rect.bottom);
            }
        } catch (JSONException e) {
            BuoyLog.logError("CutoutInfo", "cutout info toJson meet exception");
        }
        return jsonObject;
    }

    /**
     * Returns null if the text is malformed or if any of the six integer keys is missing or isn't
     * a number, because the JSONException is caught after logging.
     */
    public static CutoutInfo fromJson(String json) {
        JSONObject jsonObject = null;
        CutoutInfo cutoutInfo = null;
        try {
            jsonObject = new JSONObject(json);
            int orientation = jsonObject.getInt("orientation");
            int height = jsonObject.getInt("height");
            Rect rect = new Rect();
            rect.left = jsonObject.getInt("left");
            rect.top = jsonObject.getInt("top");
            rect.right = jsonObject.getInt("right");
            rect.bottom = jsonObject.getInt("bottom");
            cutoutInfo = new CutoutInfo(height, orientation, rect);
        } catch (JSONException e) {
            BuoyLog.logError("CutoutInfo", "cutout info fromJson meet exception");
        }
        return cutoutInfo;
    }
}
