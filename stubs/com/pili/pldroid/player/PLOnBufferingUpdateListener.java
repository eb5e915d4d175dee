// Stand-in for PLDroidPlayer's PLOnBufferingUpdateListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
