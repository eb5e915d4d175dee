// Stand-in for PLDroidPlayer's PlayerState (not served by any registry here): the states of a player.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PLAYING_CACHE,
    PAUSED,
    BUFFERING,
    RECONNECTING,
    COMPLETED,
    ERROR,
    DESTROYED
}
