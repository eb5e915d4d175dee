package in.srain.cube.views.ptr.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class StoreHouseHeaderTest {

    private static boolean loading(StoreHouseHeader header) throws Exception {
        Field f = StoreHouseHeader.class.getDeclaredField("loading");
        f.setAccessible(true);
        return f.getBoolean(header);
    }

    @Test
    public void theHeaderFollowsTheFramesRefreshWithOrWithoutPieces() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrFrameLayout frame = new PtrFrameLayout(activity);
        StoreHouseHeader header = new StoreHouseHeader(activity);
        frame.addView(header);
        frame.addView(new View(activity));
        Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(frame);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        frame.addPtrUIHandler(header);
        // No time to scroll: a paused looper never advances a scroll that reposts itself.
        frame.setLoadingMinTime(0);
        frame.setDurationToCloseHeader(0);
        frame.setDurationToClose(0);
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
            }
        });

        // No pieces yet: the refresh runs without an animation to divide.
        frame.autoRefresh(true, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(frame.isRefreshing());
        assertTrue(loading(header));
        frame.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(frame.isRefreshing());
        assertFalse(loading(header));

        // A piece has no points or paint to draw with, so the frame is not run (and drawn) again: the
        // header is driven as the frame drives it.
        StoreHousePiece piece = new StoreHousePiece();
        header.pieces.add(piece);
        header.onUIRefreshBegin(frame);
        assertTrue(loading(header));
        // The loading runner set the piece up to fade for 400 ms.
        assertEquals(400, piece.getDuration());
        header.onUIRefreshComplete(frame);
        assertFalse(loading(header));
        // Completing scatters the piece again, within half the screen width.
        assertTrue(piece.offsetX > 0 && piece.offsetX <= PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 2);
    }
}
