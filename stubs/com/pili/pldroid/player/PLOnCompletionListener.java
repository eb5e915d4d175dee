// Stand-in for PLDroidPlayer's PLOnCompletionListener (not served by any registry here): one of the player's callbacks.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
