package com.qiniu.qplayer.mediaEngine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pili.pldroid.player.PlayerState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import cn.telneno.angus999.common.util.PlayerOptions;

/**
 * The Java side of the engine's player: its options, its state, the commands it holds while
 * preparing, its listeners and its network receiver. The native engine is stood in for by
 * QPlayerStandIn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QPlayerStandIn.class)
public class MediaPlayerTest {

    @Test
    public void commandsWaitForThePrepareAndANetworkChangeReachesTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Counted before the player exists, so the same count after release shows that the
        // player's network receiver was unregistered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        MediaPlayer player = new MediaPlayer(app, PlayerOptions.buildOptions(125000));
        QPlayerStandIn engine = Shadow.extract(player);
        // The value given to buildOptions has reached the engine by the end of construction.
        assertEquals(125000, engine.params.get(285212706));
        List<String> heard = new ArrayList<>();
        player.setOnPreparedListener(ms -> heard.add("prepared"));
        player.setOnInfoListener((what, extra) -> heard.add("info " + what));

        player.setDataSource("http://127.0.0.1:8083/live/pasture-1.m3u8", null);
        player.prepareAsync();
        // start arrives while the player is still preparing, so it is held rather than run. Once
        // idle delivers the prepared event, the held start takes the player to PLAYING.
        player.start();
        assertEquals(PlayerState.PREPARING, player.getPlayerState());
        idle();
        assertEquals(PlayerState.PLAYING, player.getPlayerState());
        assertEquals(List.of("prepared"), heard);

        // A new network: the engine is told its type and to reconnect.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_EXTRA_INFO, "pasture-wifi"));
        idle();
        assertEquals("MOBILE", engine.params.get(536870913));
        assertEquals(0, engine.params.get(536870912));

        player.pause();
        idle();
        assertEquals(PlayerState.PAUSED, player.getPlayerState());
        assertEquals(List.of("prepared", "info 30008"), heard);
        player.release();
        assertEquals(PlayerState.DESTROYED, player.getPlayerState());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
