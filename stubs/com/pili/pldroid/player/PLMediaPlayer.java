// Stand-in for PLDroidPlayer's PLMediaPlayer (not served by any registry here): the library's public player around the engine's MediaPlayer; the engine only uses its name (as its wake-lock tag).
package com.pili.pldroid.player;

public class PLMediaPlayer {
}
