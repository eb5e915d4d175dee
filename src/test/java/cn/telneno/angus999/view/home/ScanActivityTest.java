/*
 * Registers a recording with api, opens ScanActivity and hands a scanned live-video link straight
 * to the scanner view's read listener. VideoPlayActivity must then start on the recording's
 * address at the scanned offset, and the scan screen must finish.
 */
package cn.telneno.angus999.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.telneno.angus999.R;
import cn.telneno.angus999.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends StandInTest {

    @Test
    public void aLiveVideoCodeOpensTheRecordingAtItsOffset() throws Exception {
        // The recording starts at 1600000000 and lasts 3600, both in seconds as the expected
        // offset shows.
        api.addRecording("http://127.0.0.1:8083/live/pasture-1.m3u8", 1600000000L, 3600L);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();

        // The scanner reads a code of the live video, taken 125 s into the recording.
        Field listener = QRCodeReaderView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((QRCodeReaderView.OnQRCodeReadListener) listener.get(scan.findViewById(R.id.qr_code_view)))
                .onQRCodeRead("https://acdn.videos.example/live?start=1600000125000", new PointF[0]);
        idle();

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8083/live/pasture-1.m3u8", next.getStringExtra("videoPath"));
        assertEquals(125000L, next.getLongExtra("videoStart", -1));
        assertTrue(scan.isFinishing());
    }
}
