/*
 * Drives the floating buoy end to end over a Robolectric activity. It covers showing and removing
 * the buoy, a tap reported to the BI handler, dragging with the position restored on the next
 * show, hiding by a drop on the hide notice, bringing the buoy back by flipping the device, and
 * removal in multi-window mode. Each test finds the buoy view among the views held by
 * Robolectric's shadow window manager. Setup marks the big buoy dialog closed, and teardown
 * removes the buoy and drains the main looper because the service instance is shared across tests.
 */
package app.dortatro.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.buoy.storage.BuoyPositionStore;
import app.buoy.storage.BuoyStorage;

import com.huawei.android.app.HwMultiWindowEx;
import com.huawei.appmarket.component.buoycircle.api.AppInfo;
import com.huawei.appmarket.component.buoycircle.api.BuoyBIHandler;
import com.huawei.appmarket.component.buoycircle.impl.utils.EmuiUtils;
import com.huawei.appmarket.component.buoycircle.impl.view.FloatWindowSmallView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowBuoyTest {
    private Activity activity;
    private AppInfo appInfo;

    @Before
    public void showOverActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        appInfo = new AppInfo("100", "cp1", activity.getPackageName(), "70301300");
        // No big buoy dialog open from an earlier run.
        FloatWindowManager.getInstance().setBigBuoyClosed(true);
    }

    @After
    public void remove() {
        BuoyServiceImpl.getInstance().removeBuoy();
        idle();
    }

    /**
     * Posted work runs only when the looper is idled, so each step that shows, removes or touches
     * the buoy is followed by this before anything is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FloatWindowSmallView shownBuoy() {
        BuoyServiceImpl.getInstance().showBuoy(activity, appInfo);
        idle();
        // Without a stored cutout the buoy waits for the window's insets (no cutout here).
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new android.view.WindowInsets.Builder().build());
        idle();
        return buoyView();
    }

    private FloatWindowSmallView buoyView() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The buoy is added to the window manager rather than the activity layout, so it is
        // searched for there; null means no buoy is showing.
        for (View view : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (view instanceof FloatWindowSmallView) {
                return (FloatWindowSmallView) view;
            }
        }
        return null;
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is built at (x, y) with zero meta state, handed straight to onTouchEvent and
        // recycled afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void showsBuoyOverActivityAndRemovesIt() {
        FloatWindowSmallView view = shownBuoy();
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.getVisibility());

        BuoyServiceImpl.getInstance().removeBuoy();
        idle();
        assertNull(buoyView());
    }

    @Test
    public void aTapIsReportedUnderTheClickEvent() {
        List<String> events = new ArrayList<>();
        BuoyServiceImpl.getInstance().setBIHandler(new BuoyBIHandler() {
            @Override
            public void onBIReport(String eventId, String content) {
                events.add(eventId);
            }

            @Override
            public String getPlayerId(String appId) {
                return "player1";
            }
        });
        // The handler is reset in finally so a failing assertion does not leave it installed for
        // later tests.
        try {
            FloatWindowSmallView view = shownBuoy();
            touch(view, MotionEvent.ACTION_DOWN, 100, 100);
            touch(view, MotionEvent.ACTION_UP, 100, 100);
            // Passing the event list as the message shows which ids were reported if the expected
            // one is missing.
            assertTrue(events.toString(), events.contains("15150106"));
        } finally {
            BuoyServiceImpl.getInstance().setBIHandler(null);
        }
    }

    @Test
    public void dragStoresPositionAndShowRestoresIt() {
        FloatWindowSmallView view = shownBuoy();
        // The drop point comes from the screen size: width - 5 lies at the right edge, so the
        // snapped x should equal width.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Kept well below the hide notice, and nearest the right edge.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, width - 5, height - 100);
        touch(view, MotionEvent.ACTION_UP, width - 5, height - 100);
        // Dropped nearest the right edge: snapped there and stored as a fraction of the width.
        assertEquals(1.0f, BuoyPositionStore.getInstance(activity).getPositionX(), 0.001f);

        BuoyServiceImpl.getInstance().removeBuoy();
        idle();
        FloatWindowSmallView again = shownBuoy();
        // Showing again reads the stored fraction back: 1.0 times the width gives an x of exactly
        // width.
        assertEquals(width, ((WindowManager.LayoutParams) again.getLayoutParams()).x);
    }

    @Test
    public void dropOnHideNoticeCachesHideAndFlipBringsItBack() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // An accelerometer is registered so the buoy has a sensor to listen to for the flip that
        // brings a hidden buoy back.
        shadowOf(sensors).addSensor(accelerometer);
        BuoyStorage.getInstance().markGuideHidden(activity);
        FloatWindowSmallView view = shownBuoy();

        // The drag moves up from y 200 to y 40, and dropping it there hides the buoy and records a
        // hide event for this app.
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_MOVE, 110, 150);
        touch(view, MotionEvent.ACTION_MOVE, 110, 40);
        touch(view, MotionEvent.ACTION_UP, 110, 40);
        assertTrue(BuoyHideCacheManager.getInstance().hasHideEvent(activity, appInfo));
        assertEquals(View.INVISIBLE, view.getVisibility());

        // Two readings, with gravity first along negative z and then positive z, make the flip
        // that clears the cached hide and shows the buoy again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(1).setValues(new float[] {0, 0, -9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setTimestamp(2).setValues(new float[] {0, 0, 9.81f}).build());
        idle();
        assertFalse(BuoyHideCacheManager.getInstance().hasHideEvent(activity, appInfo));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void multiWindowRemovesBuoyAndLeavingBringsItBack() {
        // The API level is a static field, so it is set to 14 for this test and restored in
        // finally for the tests after it.
        int level = EmuiUtils.EmuiVersion.apiLevel;
        EmuiUtils.EmuiVersion.apiLevel = 14;
        try {
            assertNotNull(shownBuoy());
            // Entering multi-window mode takes the buoy view out of the window manager; leaving it
            // puts the buoy back.
            HwMultiWindowEx.onModeChanged(true);
            idle();
            assertTrue(MultiWindowAdapter.getInstance().isInMultiWindowMode());
            assertNull(buoyView());

            HwMultiWindowEx.onModeChanged(false);
            idle();
            assertNotNull(buoyView());
        } finally {
            EmuiUtils.EmuiVersion.apiLevel = level;
        }
    }
}
