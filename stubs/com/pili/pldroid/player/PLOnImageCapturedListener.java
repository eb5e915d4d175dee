// Stand-in for PLDroidPlayer's PLOnImageCapturedListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnImageCapturedListener {
    void onImageCaptured(byte[] data);
}
