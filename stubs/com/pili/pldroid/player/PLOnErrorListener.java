// Stand-in for PLDroidPlayer's PLOnErrorListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    void onError(int errorCode);
}
