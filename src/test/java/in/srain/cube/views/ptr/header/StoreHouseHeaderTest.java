/*
 * Drives StoreHouseHeader through PtrFrameLayout refresh cycles, first with no pieces and then
 * with one StoreHousePiece. Without pieces the header must still enter and leave its loading
 * state. With a piece it must size itself around the piece, start the piece's fade, draw, and
 * scatter the piece again on completion. The private loading flag is read by reflection, and the
 * main looper is idled for set durations so the frame's posted work can run.
 */
package in.srain.cube.views.ptr.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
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

    /**
     * Reads the private boolean field loading, which the assertions below expect to be true during
     * a refresh and false after it completes.
     */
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
        // onFinishInflate is protected and normally runs only after inflation, so it is invoked by
        // reflection here, letting the frame take the two children added above as its header and
        // content.
        Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(frame);
        activity.setContentView(frame);
        shadowOf(Looper.getMainLooper()).idle();
        // Registering the header as a UI handler is what routes the frame's refresh-begin and
        // refresh-complete callbacks to it.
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

        // A piece, driven as the frame drives it: the header grows to hold it and draws it.
        StoreHousePiece piece = new StoreHousePiece(new PointF(0, 0), new PointF(100, 60), Color.BLACK, 4);
        // The piece runs from (0,0) to (100,60) with width 4; it is added straight to the pieces
        // list, so its 60 px span is what measuring sees.
        header.pieces.add(piece);
        header.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The expected height is the piece's 60 px span plus twice dp2px(10).
        assertEquals(60 + 2 * PtrLocalDisplay.dp2px(10), header.getMeasuredHeight());
        header.onUIRefreshBegin(frame);
        assertTrue(loading(header));
        // The loading runner set the piece up to fade for 400 ms.
        assertEquals(400, piece.getDuration());
        // Draws into a bitmap-backed canvas as tall as the measured height, running the draw path
        // while the piece is in its loading state.
        header.draw(new Canvas(Bitmap.createBitmap(400, header.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        header.onUIRefreshComplete(frame);
        assertFalse(loading(header));
        // Completing scatters the piece again, within half the screen width.
        assertTrue(piece.offsetX > 0 && piece.offsetX <= PtrLocalDisplay.SCREEN_WIDTH_PIXELS / 2);
    }
}
