/*
 * Starts VideoPlayActivity with the intent ActivityNavigator.openVideoPlay builds from a bare host
 * activity, checks the player is playing at the requested start, then pauses and stops the screen
 * and expects playback stopped and the position back at zero.
 */
package cn.telneno.angus999.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.R;
import cn.telneno.angus999.common.util.SharedIntHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void aVideoPlaysFromItsStartAndStopsWhenTheScreenIsAway() {
        SharedIntHolder.getInstance().setValue(1);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The intent is captured from the host's shadow and used to build the screen, so address
        // and start travel exactly as a real caller sends them.
        ActivityNavigator.openVideoPlay(host, "http://127.0.0.1:8083/vod/calving.mp4", 90000L);
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        PLVideoTextureView video = screen.get().findViewById(R.id.video_texture_view);
        assertTrue(video.isPlaying());
        // The position equals the 90000 passed in, so the start reaches the player before playback
        // begins.
        assertEquals(90000L, video.getCurrentPosition());

        // Pause then stop, in lifecycle order, as leaving the screen would.
        screen.pause().stop();
        assertFalse(video.isPlaying());
        assertEquals(0L, video.getCurrentPosition());
    }
}
