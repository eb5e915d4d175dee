// Stand-in for PLDroidPlayer's PLVideoTextureView (not served by any registry here): a FrameLayout that keeps the player settings and play state the app sets and reports when playback starts; it decodes and shows no video.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout {

    private MediaController mediaController;
    private AVOptions options;
    private PLOnInfoListener onInfoListener;
    private int displayAspectRatio;
    private boolean looping;
    private String videoPath;
    private boolean playing;
    private boolean started;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        this.displayAspectRatio = ratio;
        requestLayout();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        started = false;
    }

    /**
     * Plays the path set, from the "start-position" option (ms); the first start of a path reports
     * info 3 (rendering started) on the main thread, as the player does. Without a path it does
     * nothing.
     */
    public void start() {
        if (videoPath == null) {
            return;
        }
        if (!started && onInfoListener != null) {
            post(() -> onInfoListener.onInfo(3, 0));
        }
        started = true;
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing is decoded here, so the position stays where playback started.
     */
    public long getCurrentPosition() {
        return videoPath == null || options == null ? 0 : options.getInteger("start-position", 0);
    }

    public void pause() {
        playing = false;
    }

    /**
     * Stops playing and forgets the path, so start() needs a new setVideoPath first.
     */
    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }
}
