// Stand-in for PLDroidPlayer's PLOnSeekCompleteListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
