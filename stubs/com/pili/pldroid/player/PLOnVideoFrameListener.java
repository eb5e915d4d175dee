// Stand-in for PLDroidPlayer's PLOnVideoFrameListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
