// Stand-in for PLDroidPlayer's PLOnInfoListener (not served by any registry here): the player's info callback.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
