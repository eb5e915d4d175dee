// Stand-in for PLDroidPlayer's PLOnPreparedListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
