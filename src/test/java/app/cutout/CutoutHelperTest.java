/*
 * Tests that a display cutout reported to the buoy's bridge activity is measured, saved as JSON in
 * shared preferences and then applied to other activities. Each test shows the buoy over a
 * Robolectric activity, starts the bridge activity with a callback class and dispatches window
 * insets carrying the cutout. The stored JSON is then read back under the cutout_1 key. The @After
 * step removes the buoy so the shared service instance starts the next test without one.
 */
package app.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import app.dortatro.handler.BuoyServiceImpl;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutoutHelperTest {
    @After
    public void remove() {
        BuoyServiceImpl.getInstance().removeBuoy();
        // Idling the main looper runs any main-thread work queued by removeBuoy before the next
        // test builds its activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures through the bridge activity the buoy starts, as FloatWindowManager does. */
    private JSONObject measure(DisplayCutout cutout) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BuoyServiceImpl.getInstance().showBuoy(game, new AppInfo("100", "cp1", game.getPackageName(), "1"));
        // Draining the looper lets the work queued by showBuoy finish before the bridge activity
        // is built.
        shadowOf(Looper.getMainLooper()).idle();

        BuoyBridgeActivity bridge = Robolectric.buildActivity(BuoyBridgeActivity.class,
                BuoyBridgeActivity.createIntent(game, BuoyBridgeCallback.class.getName())).setup().get();
        // The insets go straight to the bridge's decor view, which is how the cutout reaches the
        // bridge in this test.
        bridge.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setDisplayCutout(cutout).build());
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge finishes itself once it has measured, so a finishing bridge shows the
        // measurement ran to the end.
        assertTrue(bridge.isFinishing());
        // An empty default makes the JSONObject constructor throw, so a missing record fails the
        // test instead of yielding zeros.
        String stored = game.getSharedPreferences("hms.game.buoy.info", Context.MODE_PRIVATE).getString("cutout_1", "");
        return new JSONObject(stored);
    }

    @Test
    public void measuresPersistsAndAdaptsActivity() throws Exception {
        // Example: a top inset of 80 and a bounding rect from x 110 to 210 should be stored as
        // height 80, left 110 and right 210.
        JSONObject port = measure(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(110, 0, 210, 80), null, null));
        assertEquals(80, port.getInt("height"));
        assertEquals(110, port.getInt("left"));
        assertEquals(210, port.getInt("right"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh activity picks up the stored 80-pixel height, so the measurement is reused
        // beyond the bridge.
        CutoutHelper.getInstance().setLayoutModeForActivity(activity);
        assertTrue(CutoutHelper.getInstance().isActivityAdaptingNotch(activity));
        assertEquals(80, CutoutHelper.getInstance().getCutoutHeight(activity));
    }

    @Test
    public void cutoutWithoutBoundingRectsStoresEmptyRect() throws Exception {
        // With no bounding rects the stored rect is empty, so right comes back 0 while height
        // still follows the 60-pixel top inset.
        JSONObject port = measure(new DisplayCutout(Insets.of(0, 60, 0, 0), null, null, null, null));
        assertEquals(60, port.getInt("height"));
        assertEquals(0, port.getInt("right"));
    }
}
