/*
 * Builds a fresh AVOptions for each playback from the given start position plus fixed integer
 * settings, including a timeout of 10 * 1000.
 */
package cn.telneno.angus999.common.util;

import com.pili.pldroid.player.AVOptions;

public class PlayerOptions {

    public static AVOptions buildOptions(int startPos) {
        AVOptions options = new AVOptions();

        options.setInteger("start-position", startPos);
        options.setInteger("timeout", 10 * 1000);

        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 0);

        options.setInteger("prefer-format", 1);

        options.setInteger("log-level", 0);

        return options;
    }
}
