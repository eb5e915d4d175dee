// Stand-in for PLDroidPlayer's PLOnAudioFrameListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int datawidth, long ts);
}
