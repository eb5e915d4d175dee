/*
 * Wraps a native media engine in an Android-style player API. Each public call either goes
 * straight to the native handle as a numeric command, or, while a prepare is running or queued
 * calls are being replayed, is wrapped as a named PendingCommand and queued. Native events arrive
 * through static callbacks that hold a weak reference to the player; they update state, fields and
 * the shared statistics object, and are relayed to listeners on the main looper. When the native
 * side reports the source prepared, handlePrepared re-sends the stored volume and seek mode and
 * then drains the queue in order. An inner AudioTrack wrapper plays the PCM that the native side
 * hands back.
 */
package com.qiniu.qplayer.mediaEngine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.common.Util;
import com.pili.pldroid.player.common.a_2;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayer {

    private static final String LOG_TAG = "QPlayer";
    /**
     * Sent to the native side in reportDeviceInfo as one of the four device-info strings.
     */
    private static final String LIB_VERSION = "2.1.9";

    /**
     * Static, so every player instance shares it. prepareAsync replaces it on each open, and
     * getStatistics and postEventFromNative create it when it is still null.
     */
    private static com.pili.pldroid.player.a_2 stats;

    /**
     * Returned by nativeInit and passed to every native call. onError(-2003) swaps it for a new
     * handle. setPlaySpeed treats zero as having no native player.
     */
    private long nativeHandle;
    /**
     * Built in initialize and kept so that onError(-2003) can recreate the native player with the
     * same directory.
     */
    private String libPath;

    /**
     * Read before initialize runs, because nativeInit chooses its init flag from it.
     */
    private boolean hardwareDecode;

    /**
     * DESTROYED both before initialize and after a successful release. In that state, every call
     * that checks it reports error -2008 and does not reach native code. PREPARING makes
     * shouldDefer queue calls.
     */
    private PlayerState state;

    /**
     * Assigned only when setDataSource actually runs, not when it is deferred, so prepareAsync
     * always opens the last source that was applied.
     */
    private String dataSource;
    private Context context;
    /**
     * True only when the live-streaming option is exactly 1. It turns on the pause/resume handling
     * and makes setPlaySpeed refuse.
     */
    private boolean liveStreaming;

    /**
     * Last volume as a percentage, or -1 until one is set. handlePrepared re-sends it after every
     * prepare when it is not negative.
     */
    private int volume;
    /**
     * -1 means unset. Any other value is sent to native after each prepare.
     */
    private int seekMode;

    /**
     * Configured reopen budget. handlePrepared copies it back into openRetriesLeft, so every
     * successful prepare restores the full count.
     */
    private int openRetryTimes;
    /**
     * Remaining reopen attempts. drainPendingCommands decrements it by one for each retried open,
     * and retries stop at zero.
     */
    private int openRetriesLeft;

    /**
     * Set only by the native video-size event, and only when both values are positive. Every
     * dispatched video frame carries this size.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * These two fields hold the sample rate and channel count from the native audio-format event,
     * in that order. Audio frames are dispatched with them in the width and height positions.
     */
    private int decodedWidth;
    private int decodedHeight;

    /**
     * These four fields hold the last values pushed by native events and stay zero until the first
     * report.
     */
    private int videoBitrate;
    private int audioBitrate;
    private int videoFrameRate;
    private int audioSampleRate;

    /**
     * Parsed from the native metadata event and null until one arrives. A JSON parse failure keeps
     * the previous object.
     */
    private JSONObject metadata;
    /**
     * Holds a 64-bit value rebuilt from two 32-bit event arguments. It is zero until the first
     * report.
     */
    private BigInteger timestampBits;

    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnBufferingUpdateListener bufferingListener;
    private PLOnSeekCompleteListener seekCompleteListener;
    private PLOnVideoSizeChangedListener videoSizeListener;
    private PLOnVideoFrameListener videoFrameListener;
    private PLOnAudioFrameListener audioFrameListener;
    private PLOnImageCapturedListener imageCapturedListener;

    /**
     * Created in initialize and opened when native code reports the audio format. Closed and set
     * to null on release.
     */
    private AudioOutput audioOutput;

    /**
     * The two data-callback flags ask for frames to be handed back to Java. In prepareAsync, each
     * external-render flag is sent to native only when either flag of its video or audio pair is
     * set.
     */
    private boolean videoDataCallback;
    private boolean audioDataCallback;
    private boolean videoRenderExternal;
    private boolean audioRenderExternal;
    /**
     * Reset by every prepareAsync, so only the first audio and first video frame rendered after
     * each open post the startup time.
     */
    private boolean audioRenderStarted;
    private boolean videoRenderStarted;

    /**
     * Wall-clock start of the last prepare or seek, or -1 before the first one. Used for the
     * prepared duration and the first-render times.
     */
    private long operationStartTime;
    private long bufferingStartTime;

    private boolean looping;
    /**
     * False while a native seek is in flight. seekTo drops new requests until seek-complete, error
     * -4 or stop sets it back to true.
     */
    private boolean seekReady;
    /**
     * Set by pause on live streams, so that the next start sends the live-resume command once.
     * setDataSource clears it.
     */
    private boolean pendingLiveResume;
    /**
     * Set by the native open-failure event when it carries the one retryable code. It tells
     * drainPendingCommands to reopen instead of replaying the queue.
     */
    private boolean retryOnOpen;

    /**
     * Holds calls deferred while preparing or draining, which drainPendingCommands replays in the
     * order they were added.
     */
    private Queue<PendingCommand> pendingCommands;
    /**
     * The command being replayed. shouldDefer lets one call with the same action through by
     * flipping its executed flag.
     */
    private PendingCommand currentCommand;

    /**
     * Seeded in initialize and compared against each connectivity broadcast to detect a real
     * network change.
     */
    private String lastNetworkExtra;

    /**
     * Set by the mere presence of the fast-open key, whatever its value. It adds an open flag in
     * prepareAsync.
     */
    private boolean fastOpen;

    /**
     * Null until setWakeMode is called. While it is null, start and pause do not touch any lock.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * True while drainPendingCommands is replaying. New calls are then queued behind the commands
     * being replayed. A replayed prepareAsync returns with it still true.
     */
    private boolean draining;

    /**
     * Registered in the constructor and unregistered, then set to null, by the first release.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (! ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }

            String extraInfo = intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO);
            // Only a non-null extra value that differs from the last one counts as a change. A
            // change refreshes the five network values and sends command 536870912 with 0.
            if (extraInfo != null && ! extraInfo.equals(lastNetworkExtra)) {
                a_2.a(LOG_TAG, "onNetworkChanged !");
                updateNetworkInfo();
                setNativeIntParam(536870912, 0);
            }
            // Stored even when null. A sequence X, null, X therefore counts the second X as a
            // change.
            lastNetworkExtra = extraInfo;
        }
    };

    /**
     * Owns at most one streaming 16-bit PCM AudioTrack. open replaces any previous track, write
     * feeds it bytes from the native audio callback, and close stops and frees it.
     */
    private class AudioOutput
    {
        private AudioTrack track;
        private MediaPlayer player;
        private int latencyMs = 0;

        AudioOutput(Context context, MediaPlayer player) {
            this.player = player;
            this.track = null;

            AudioManager amr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (amr != null && amr.isBluetoothA2dpOn()) {
                this.latencyMs = (int)(1000 * 250 / 1000);
            }
        }
        /**
         * Returns -1 only when getMinBufferSize rejects the format. Otherwise it returns 0 even if
         * the track did not initialize, which the caller checks through getTrack().getState(). Any
         * channel count other than 1 is opened as stereo.
         */
        int open(int sampleRate, int channels) {
            if (this.track != null) {
                this.close();
            }

            int channelConfig = (channels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (minSize == AudioTrack.ERROR || minSize == AudioTrack.ERROR_BAD_VALUE) {
                return -1;
            }
            // use twice the minimum buffer size, at least 8192 bytes
            minSize *= 2;
            minSize = (minSize < 8192) ? 8192 : minSize;
            this.track = new AudioTrack(AudioManager.STREAM_MUSIC,
                    sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);

            // Buffer length in ms is bytes divided by bytes per second (rate × channels × 2). For
            // example, 8192 bytes at 44100 Hz stereo gives 8192000 / 176400 = 46, sent to native
            // as 0x80000000 | 46.
            int latencyMs = (int)(1000 * minSize / (sampleRate * channels * 2));
            player.setNativeIntParam(285212704, 0x80000000 | latencyMs);

            // play is started only on an initialized track, so a failed track is created but never
            // started.
            if (this.track != null && this.track.getState() == AudioTrack.STATE_INITIALIZED) {
                this.track.play();
            }
            return 0;
        }

        AudioTrack getTrack() {
            return this.track;
        }

        /**
         * Writes length bytes from offset 0, truncating length to int. A missing track or a length
         * of zero or less writes nothing.
         */
        void write(byte[] data, long length) {
            if (this.track != null && length > 0) {
                this.track.write(data, 0, (int)length);
            }
        }

        /**
         * Only an initialized track is stopped, released and set to null. Any other track
         * reference stays in place.
         */
        void close() {
            if (this.track != null && this.track.getState() == AudioTrack.STATE_INITIALIZED) {
                this.track.stop();
                this.track.release();
                this.track = null;
            }
        }
    }

    /**
     * The order of steps matters. hardwareDecode must be set before initialize because nativeInit
     * reads it. applyOptions must follow initialize because it needs the native handle and the
     * stored application context.
     */
    public MediaPlayer(Context context, AVOptions options) {
        nativeHandle = 0;
        fastOpen = false;
        hardwareDecode = false;

        looping = false;
        operationStartTime = -1;
        state = PlayerState.DESTROYED;
        bufferingStartTime = -1;
        liveStreaming = false;
        pendingLiveResume = false;

        volume = -1;
        seekMode = -1;
        openRetryTimes = 0;
        openRetriesLeft = 0;
        videoWidth = 0;
        videoHeight = 0;

        videoBitrate = 0;
        audioBitrate = 0;
        videoFrameRate = 0;
        audioSampleRate = 0;
        timestampBits = new BigInteger("0");

        videoDataCallback = false;
        audioDataCallback = false;
        videoRenderExternal = false;
        audioRenderExternal = false;
        audioRenderStarted = false;
        videoRenderStarted = false;

        seekReady = true;
        retryOnOpen = false;

        lastNetworkExtra = null;
        wakeLock = null;

        draining = false;

        if (options != null && options.containsKey("mediacodec")) {
            int hardwareDecodeCode = options.getInteger("mediacodec");
            // Only values 1 and 2 turn hardware decoding on. Every other value leaves it off.
            if (hardwareDecodeCode == 2 ||
                    hardwareDecodeCode == 1) {
                hardwareDecode = true;
            }
            a_2.a(LOG_TAG, "setAVOptions Hardware Decode: " + hardwareDecode);
        }

        initialize(context);
        applyOptions(options);
        // Registers on the application context that initialize stored in this.context.
        if (networkReceiver != null) {
            this.context.registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        pendingCommands = new ConcurrentLinkedQueue<PendingCommand>();
    }

    /**
     * Applies the given options to the player.
     *
     * @param options The options to apply
     */
    public void applyOptions(AVOptions options) {
        if (options == null) {
            a_2.a(LOG_TAG, "Null AVOptions param");
            return;
        }
        if (options.containsKey("log-level")) {
            int level = options.getInteger("log-level", 2);
            a_2.a(level);
            a_2.a(LOG_TAG, "log level: " + level);
            if (level == -1) {
                this.setNativeIntParam(285213472, 5);
            } else {
                this.setNativeIntParam(285213472, a_2.a - level);
            }
        }
        if (options.containsKey("dns-server")) {
            this.setNativeStringParam(285213192, options.getString("dns-server"));
            a_2.a(LOG_TAG, "setAVOptions dns server: " + options.getString("dns-server"));
        }
        // Each domain is sent as a separate call with the same command, in array order. A null or
        // empty array sends nothing.
        if (options.containsKey("domain-list")) {
            String[] domainList = options.getStringArray("domain-list");
            if (domainList != null && domainList.length > 0) {
                for (String domain : domainList) {
                    this.setNativeStringParam(285213193, domain);
                }
            }
        }
        // Sets both the budget and the remaining count, so a new value takes effect for the next
        // failed open.
        if (options.containsKey("open-retry-times")) {
            this.openRetryTimes = options.getInteger("open-retry-times");
            this.openRetriesLeft = options.getInteger("open-retry-times");
            a_2.a(LOG_TAG, "setAVOptions open retry times: " + this.openRetriesLeft);
        }
        if (options.containsKey("accurate-seek")) {
            this.seekMode = options.getInteger("accurate-seek");
            a_2.a(LOG_TAG, "setAVOptions seek mode " + this.seekMode);
        }
        if (options.containsKey("live-streaming")) {
            this.liveStreaming = options.getInteger("live-streaming", 0) == 1;
        }
        if (options.containsKey("timeout")) {
            int timeout = options.getInteger("timeout");
            this.setNativeIntParam(285213184, timeout);
            a_2.a(LOG_TAG, "setAVOptions KEY_PREPARE_TIMEOUT: " + timeout);
        }
        if (options.containsKey("cache-buffer-duration")) {
            int duration = options.getInteger("cache-buffer-duration", 500);
            this.setNativeIntParam(285213202, duration);
            a_2.a(LOG_TAG, "setAVOptions KEY_CACHE_BUFFER_DURATION: " + duration);
        }
        if (options.containsKey("max-cache-buffer-duration")) {
            int duration = options.getInteger("max-cache-buffer-duration", 2000);
            this.setNativeIntParam(285213201, duration);
            a_2.a(LOG_TAG, "setAVOptions KEY_MAX_CACHE_BUFFER_DURATION: " + duration);
        }
        // The raw key bytes go through the object slot of nativeSetParam rather than as a string.
        if (options.containsKey("drm-key")) {
            byte[] drmKey = options.getByteArray("drm-key");
            nativeSetParam(this.nativeHandle, 285213441, 0, drmKey);
            a_2.a(LOG_TAG, "setAVOptions KEY_DRM_KEY");
        }
        if (options.containsKey("comp-key")) {
            String drmKey = options.getString("comp-key");
            this.setNativeStringParam(285213443, drmKey);
            a_2.a(LOG_TAG, "setAVOptions COMP_DRM_KEY");
        }
        // When a cache extension is given, it is sent before the cache mode and directory.
        if (options.containsKey("cache-dir")) {
            String cacheDir = options.getString("cache-dir");
            if (options.containsKey("cache-ext")) {
                String cacheExt = options.getString("cache-ext");
                this.setNativeStringParam(285212770, cacheExt);
                a_2.a(LOG_TAG, "setAVOptions cache ext: " + cacheExt);
            }
            this.setNativeIntParam(285212768, 6);
            this.setNativeStringParam(285212769, cacheDir);
            a_2.a(LOG_TAG, "setAVOptions cache dir: " + cacheDir);
        }
        if (options.containsKey("prefer-format")) {
            int format = options.getInteger("prefer-format");
            this.setNativeIntParam(285212752, format);
            a_2.a(LOG_TAG, "setAVOptions prefer format: " + format);
        }
        // Only the key's presence matters, so even a value of 0 turns fast open on.
        if (options.containsKey("fast-open")) {
            this.fastOpen = true;
        }
        if (options.containsKey("start-position")) {
            int position = options.getInteger("start-position");
            this.setNativeIntParam(285212706, position);
            a_2.a(LOG_TAG, "setAVOptions start pos: " + position);
        }
        if (options.containsKey("mp4-preload")) {
            int preload = options.getInteger("mp4-preload");
            this.setNativeIntParam(833, preload);
            a_2.a(LOG_TAG, "setAVOptions mp4 preload: " + preload);
        }
        if (options.containsKey("sdk-id")) {
            String sdkID = options.getString("sdk-id");
            // Written synchronously with commit to the private qos preferences under deviceId, not
            // to the native side.
            SharedPreferences sp = context.getSharedPreferences("qos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("deviceId", sdkID);
            editor.commit();
            a_2.a(LOG_TAG, "setAVOptions sdk id: " + sdkID);
        }
        // Unlike the keys above, these four flags are read every time with a default of 0.
        // Applying options without them turns them off again.
        this.videoDataCallback = options.getInteger("video-data-callback", 0) == 1;
        this.audioDataCallback = options.getInteger("audio-data-callback", 0) == 1;
        this.videoRenderExternal = options.getInteger("video-render-external", 0) == 1;
        this.audioRenderExternal = options.getInteger("audio-render-external", 0) == 1;
        a_2.a(LOG_TAG, "setAVOptions [v_callback, a_callback, v_render, a_render]: " +
                this.videoDataCallback + ", " + this.audioDataCallback + ", " +
                this.videoRenderExternal + ", " +
                this.audioRenderExternal);
    }

    /**
     * Register a callback to be invoked when the media source is ready for playback.
     *
     * @param listener The callback that will be run
     */
    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a callback to be invoked when info or warning happens
     *
     * @param listener The callback that will be run
     */
    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media source has been reached during playback.
     *
     * @param listener The callback that will be run
     */
    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or setup.
     *
     * @param listener The callback that will be run
     */
    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Register a callback to be invoked when the buffering position changes
     *
     * @param listener The callback that will be run
     */
    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /**
     * Register a callback to be invoked when the video size changed
     *
     * @param listener The callback that will be run
     */
    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    /**
     * Register a callback to be invoked when an seeking operation is done.
     *
     * @param listener The callback that will be run
     */
    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when a available video frame data
     * can be acquired, it works when the "video-data-callback" option
     * is specified
     *
     * @param listener The callback that will be run
     */
    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    /**
     * Register a callback to be invoked when a available audio data
     * can be acquired, it works when the "audio-data-callback" option
     * is specified
     *
     * @param listener The callback that will be run
     */
    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        audioFrameListener = listener;
    }

    /**
     * Register a callback to be invoked when a image is captured
     *
     * @param listener The callback that will be run
     */
    public void setOnImageCapturedListener(PLOnImageCapturedListener listener) {
        imageCapturedListener = listener;
    }

    /**
     * Sets the SurfaceHolder to use for displaying the video portion of the media.
     * <p>
     * Either a surface holder or surface must be set if a display is needed.
     * <p>
     * Note that don't set both display and surface otherwise it may cause undesired effect
     *
     * @param sh SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh) {
        // A null holder clears the surface by passing null on to setSurface.
        if (sh == null) {
            setSurface(null);
        } else {
            setSurface(sh.getSurface());
        }
    }

    /**
     * sets the Surface to use for displaying the video portion of the media.
     * <p>
     * Either a surface holder or surface must be set if a display is needed.
     * <p>
     * Note that don't set both display and surface otherwise it may cause undesired effect
     *
     * @param surface Surface used to display
     */
    public void setSurface(final Surface surface) {
        if (state != PlayerState.DESTROYED) {
            // Deferred while preparing or draining. The queued task calls setSurface again, and on
            // replay shouldDefer lets it through because currentCommand names the same action.
            // Most public setters below follow this same pattern.
            if (shouldDefer("setSurface")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        setSurface(surface);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "setSurface"));
                a_2.a(LOG_TAG, "setSurface *");
            } else {
                a_2.a(LOG_TAG, "setSurface + State: " + state);
                nativeSetView(nativeHandle, surface);
                a_2.a(LOG_TAG, "setSurface -");
            }
        } else {
            // -2008 is the error posted for a call made on a destroyed player.
            onError(-2008);
        }
    }

    /**
     * Context and PowerManager.WakeLock
     *
     * @param context The caller's Context, for accessing the system service.
     * @param mode The desired WakeLock levels. Either
     * {@link android.os.PowerManager#PARTIAL_WAKE_LOCK},
     * {@link android.os.PowerManager#SCREEN_DIM_WAKE_LOCK},
     * {@link android.os.PowerManager#SCREEN_BRIGHT_WAKE_LOCK}, or
     * {@link android.os.PowerManager#FULL_WAKE_LOCK}
     */
    public void setWakeMode(Context context, int mode) {
        // Rebuilds the lock with the given level plus ON_AFTER_RELEASE. The new lock is acquired
        // only if the old one was held, so switching modes during playback keeps holding a lock.
        boolean washeld = false;

        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, PLMediaPlayer.class.getName());
        // Not reference counted, so the single release in releaseWakeLock frees the lock however
        // many times start acquired it.
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Control the looping playback
     *
     * @param looping whether the playback should be looping
     */
    public void setLooping(boolean looping) {
        // Applied at once, with no state check or deferral, even while preparing.
        a_2.a(LOG_TAG, "setLooping " + looping);
        this.looping = looping;
        int looping_flag = (this.looping ? 1 : 0);
        this.setNativeIntParam(285213504, looping_flag);
    }

    /**
     * Global volume adjustment option used to control the volume.
     * <p>
     * Note that the value must not be negative
     *
     * @param volume, The desired volume
     */
    public void setVolume(final float volume) {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("setVolume")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        setVolume(volume);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "setVolume"));
                a_2.a(LOG_TAG, "setVolume *");
            } else {
                // 0.5 becomes 50 and 1.25 becomes 125; there is no upper cap here. A negative
                // value is rejected and the stored volume stays as it was.
                if (volume >= 0) {
                    this.volume = (int)(100 * volume);
                    // The stored percentage is also re-sent by handlePrepared, so a volume set
                    // before the open survives it.
                    setNativeIntParam(257, this.volume);
                } else {
                    // Invalid param
                    a_2.c(LOG_TAG, "Invalid volume value");
                }
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Sets the media url and the extra request headers.
     *
     * @param rawUrl The media url
     * @param headers The request headers, may be null
     */
    public void setDataSource(final String rawUrl, final Map<String, String> headers) {
        // Every command queued before a new data source is discarded, including one queued during
        // the current prepare. If this call is itself deferred, it becomes the only queued
        // command. A replayed call keeps the commands queued after it.
        if (currentCommand == null || ! currentCommand.action.equals("setDataSource")
                || currentCommand.executed) {
            pendingCommands.clear();
        }
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("setDataSource")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        setDataSource(rawUrl, headers);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "setDataSource"));
                a_2.a(LOG_TAG, "setDataSource *");
            } else {
                // Headers are flattened into one string of "Key: Value" lines, each ending in
                // CRLF. Two entries become "A: 1\r\nB: 2\r\n", sent before the URL is stored. A
                // null map sends no header string.
                if (headers != null) {
                    StringBuilder builder = new StringBuilder();
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        builder.append(entry.getKey());
                        builder.append(": ");
                        builder.append(entry.getValue());
                        builder.append("\r\n");
                    }
                    this.setNativeStringParam(285213189, builder.toString());
                }
                // A new source drops any live resume still pending from an earlier pause.
                this.pendingLiveResume = false;
                this.dataSource = rawUrl;
                a_2.a(LOG_TAG, "setDataSource: " + this.dataSource + " State: " + this.state);
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Get the datasource of this player, the data source is which you set before prepareAsync
     *
     * @return The datasource of player
     */
    public String getDataSource() {
        return this.dataSource;
    }

    /**
     * @return True if looping playback is enabled
     */
    public boolean isLooping() {
        return this.looping;
    }

    /**
     * Prepares the player asynchronously.
     *
     * When this function returns, the media is not ready for playback. It
     * will be ready for playback when the onPrepared() callback is called.
     */
    public void prepareAsync() {
        // This checks the last applied source. After a deferred setDataSource it still passes if
        // an earlier source exists, and on replay the queued setDataSource runs before this
        // prepareAsync.
        if (this.dataSource == null) {
            throw new IllegalStateException("must call setDataSource first !");
        }
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("prepareAsync")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        prepareAsync();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "prepareAsync"));
                a_2.a(LOG_TAG, "prepareAsync *");
            } else {
                a_2.a(LOG_TAG, "prepareAsync State: " + state);
                // The render flags and the timer are reset here, so the first-render events and
                // onPrepared measure from this open.
                this.videoRenderStarted = false;
                this.audioRenderStarted = false;
                this.operationStartTime = System.currentTimeMillis();
                // The state becomes PREPARING before nativeOpen, so calls made during the open are
                // queued.
                this.state = PlayerState.PREPARING;

                int mode = 0;
                if (this.fastOpen) {
                    mode |= 33554432;
                }
                int open_ret = nativeOpen(nativeHandle, this.dataSource, mode);
                //init stats
                stats = new com.pili.pldroid.player.a_2();
                stats.a(this.dataSource);
                if (this.dataSource.lastIndexOf('?') != -1) {
                    String query = this.dataSource.substring(this.dataSource.lastIndexOf('?') + 1);
                    stats.b(query);
                }
                // A non-zero open result reports error -1 and skips the render flags. The state is
                // left as PREPARING.
                if (open_ret != 0) {
                    a_2.c(LOG_TAG, "Invalid surfaceHolder");
                    onError(-1);
                } else {
                    a_2.a(LOG_TAG, "nativeOpen: " + open_ret);
                    // Sent only when one flag of the pair is on: 1 for external rendering, or 0
                    // when only the data callback is wanted.
                    if (this.videoDataCallback || this.videoRenderExternal) {
                        this.setNativeIntParam(285213488,
                                this.videoRenderExternal ? 1 : 0);
                    }
                    if (this.audioDataCallback || this.audioRenderExternal) {
                        this.setNativeIntParam(285213489,
                                this.audioRenderExternal ? 1 : 0);
                    }
                }
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Start or resume playback.
     */
    public void start() {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("start")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "start"));
                a_2.a(LOG_TAG, "start *");
            } else {
                a_2.a(LOG_TAG, "start + State: " + state);
                // The state becomes PLAYING before nativePlay, whatever nativePlay returns.
                this.state = PlayerState.PLAYING;
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                // Sends the live-resume command only on the first start after a pause on a live
                // stream, then clears the flag.
                if (this.liveStreaming && this.pendingLiveResume) {
                    this.setNativeIntParam(285212709, 0);
                    this.pendingLiveResume = false;
                }
                nativePlay(nativeHandle);
                a_2.a(LOG_TAG, "start -");
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Pauses playback. Call start() to resume.
     */
    public void pause() {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("pause")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        pause();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "pause"));
                a_2.a(LOG_TAG, "pause *");
            } else {
                a_2.a(LOG_TAG, "pause + State: " + state);
                // The PAUSED state, info 30008 and the wake-lock release follow only a zero result
                // from nativePause.
                if (nativePause(nativeHandle) == 0) {
                    this.state = PlayerState.PAUSED;
                    postInfo(this, 30008, 0);
                    releaseWakeLock();
                }
                // On live streams the resume flag is set even when the native pause failed.
                if (this.liveStreaming) {
                    this.pendingLiveResume = true;
                }
                a_2.a(LOG_TAG, "pause -");
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Stops playback.
     */
    public void stop() {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("stop")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "stop"));
                a_2.a(LOG_TAG, "stop *");
            } else {
                a_2.a(LOG_TAG, "stop + State: " + state);
                // The state becomes COMPLETED. seekReady is reset so that a seek left in flight
                // cannot block later seeks.
                state = PlayerState.COMPLETED;
                seekReady = true;
                nativeStop(nativeHandle);
                releaseWakeLock();
                a_2.a(LOG_TAG, "stop -");
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Releases the player and its native resources.
     */
    public void release() {
        // Never deferred: release runs at once even while preparing or draining.
        if (state != PlayerState.DESTROYED) {
            a_2.a(LOG_TAG, "release + State: " + state);
            synchronized (this) {
                // Unregisters only once. Setting the receiver and context to null keeps a second
                // pass from unregistering again.
                if (context != null && networkReceiver != null) {
                    context.unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                    context = null;
                }
                // Only a zero result from nativeUninit marks the player DESTROYED. Otherwise the
                // state is kept, but the rest is still torn down.
                if (nativeUninit(nativeHandle) == 0) {
                    // The listener is captured before the fields below are cleared, so info 30009
                    // still reaches it once it runs on the main looper.
                    final PLOnInfoListener releasedListener = infoListener;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (releasedListener != null) {
                                releasedListener.onInfo(30009, 0);
                            }
                        }
                    });
                    state = PlayerState.DESTROYED;
                }
                if (audioOutput != null) {
                    audioOutput.close();
                    audioOutput = null;
                }

                releaseWakeLock();

                // Clearing the queue, the current command and the draining flag ensures nothing
                // deferred runs after release.
                pendingCommands.clear();
                currentCommand = null;
                draining = false;

                // Once the listeners are null, callbacks already posted to the main looper find
                // nothing to call.
                if (preparedListener != null) {
                    preparedListener = null;
                }
                if (infoListener != null) {
                    infoListener = null;
                }
                if (completionListener != null) {
                    completionListener = null;
                }
                if (errorListener != null) {
                    errorListener = null;
                }
                if (bufferingListener != null) {
                    bufferingListener = null;
                }
                if (videoSizeListener != null) {
                    videoSizeListener = null;
                }
                if (seekCompleteListener != null) {
                    seekCompleteListener = null;
                }
                if (videoFrameListener != null) {
                    videoFrameListener = null;
                }
                if (audioFrameListener != null) {
                    audioFrameListener = null;
                }
                if (imageCapturedListener != null) {
                    imageCapturedListener = null;
                }
            }
            a_2.a(LOG_TAG, "release -");
        } else {
            onError(-2008);
        }
    }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to do seeking.
     */
    public void seekTo(int msec) {
        if (state != PlayerState.DESTROYED) {
            // Only one seek may be in flight. A request made while seekReady is false is dropped,
            // and info 565 is posted instead.
            if (!this.seekReady) {
                // a seek is still in progress
                this.postInfo(this, 565, 0);
            } else {
                // Queued directly while preparing, without shouldDefer. During draining the state
                // is no longer PREPARING, so a seek runs at once, ahead of commands still queued.
                if (state == PlayerState.PREPARING) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            seekTo(msec);
                        }
                    };
                    pendingCommands.add(new PendingCommand(task, "seekTo"));
                    a_2.a(LOG_TAG, "seekTo *");
                } else {
                    a_2.a(LOG_TAG, "seekTo " + msec);
                    // The timer restarts, and seekReady stays false until handleSeekComplete,
                    // error -4 or stop.
                    this.operationStartTime = System.currentTimeMillis();
                    this.seekReady = false;
                    nativeSetPos(nativeHandle, msec);
                    a_2.a(LOG_TAG, "seekTo -");
                }
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * @return True if the player is playing, false otherwise
     */
    public boolean isPlaying() {
        // BUFFERING, PAUSED and every other state count as not playing.
        return state == PlayerState.PLAYING || state == PlayerState.PLAYING_CACHE;
    }

    /**
     * @return The state of player
     */
    public PlayerState getPlayerState() {
        return this.state;
    }

    /**
     * @return Current position of media playback
     */
    public long getCurrentPosition() {
        // Reads the native handle directly, with no state check or deferral.
        return nativeGetPos(nativeHandle);
    }

    /**
     * @return Duration of the media
     */
    public long getDuration() {
        return nativeGetDuration(nativeHandle);
    }

    /**
     * @return The width of the video
     */
    public int getVideoWidth() {
        return this.videoWidth;
    }

    /**
     * @return The height of the video
     */
    public int getVideoHeight() {
        return this.videoHeight;
    }

    /**
     * @return The sample rate reported by the audio decoder
     */
    public int getDecodedWidth() {
        return this.decodedWidth;
    }

    /**
     * @return The channel count reported by the audio decoder
     */
    public int getDecodedHeight() {
        return this.decodedHeight;
    }

    /**
     * Returns the active metadata of this stream
     *
     * @return A hash map containing the metadata returned by the server
     */
    public HashMap<String, String> getMetadata() {
        // Builds a fresh copy on each call. A key whose value getString rejects is skipped, so the
        // map can be smaller than the JSON object.
        if (metadata == null) {
            a_2.c(LOG_TAG, "Null metadata");
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        Iterator<?> keys = metadata.keys();
        while(keys.hasNext()) {
            try {
                String key = (String)keys.next();
                result.put(key, metadata.getString(key));
            } catch (JSONException e) {
                a_2.c(LOG_TAG, "Error when parsing metadata");
            }
        }
        return result;
    }

    /**
     * Gets the current video bitrate
     *
     * @return Video bitrate of the stream
     */
    public int getVideoBitrate() {
        return this.videoBitrate;
    }

    /**
     * Gets the current video frame rate
     *
     * @return Video frame rate of the stream
     */
    public int getVideoFrameRate() {
        return this.videoFrameRate;
    }

    /**
     * Gets the current audio bitrate
     *
     * @return Audio bitrate of the stream
     */
    public int getAudioBitrate() {
        return this.audioBitrate;
    }

    /**
     * Gets the current audio sample rate
     *
     * @return Audio sample rate of the stream
     */
    public int getAudioSampleRate() {
        return this.audioSampleRate;
    }

    /**
     * Get the timestamp of audio media source
     *
     * @return The audio timestamp of the media source
     */
    public long getRtmpAudioTimestamp() {
        if (state != PlayerState.DESTROYED) {
            // Returns -1 when destroyed or deferred. The queued replay reads the value but
            // discards the result. Otherwise the native int is widened to long.
            if (shouldDefer("getRtmpAudioTimestamp")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        getRtmpAudioTimestamp();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "getRtmpAudioTimestamp"));
                a_2.a(LOG_TAG, "getRtmpAudioTimestamp *");
            } else {
                return getNativeParam(285212787, 0);
            }
        } else {
            onError(-2008);
        }
        return -1;
    }

    /**
     * Get the timestamp of video media source
     *
     * @return The video timestamp of the media source
     */
    public long getRtmpVideoTimestamp() {
        if (this.state != PlayerState.DESTROYED) {
            if (shouldDefer("getRtmpVideoTimestamp")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        getRtmpVideoTimestamp();
                    }
                };
                pendingCommands.add(new PendingCommand(task, "getRtmpVideoTimestamp"));
                a_2.a(LOG_TAG, "getRtmpVideoTimestamp *");
            } else {
                return getNativeParam(285212788, 0);
            }
        } else {
            onError(-2008);
        }
        return -1;
    }

    /**
     * Manage buffering if needed
     *
     * @param enable Enable/Disable buffering
     */
    public void setBufferingEnabled(boolean enable) {
        a_2.a(LOG_TAG, "setBufferingEnabled +");
        // Enabling buffering sends 0 and disabling sends 1.
        int buffer_flag = (enable ? 0 : 1);
        setNativeIntParam(285212721, buffer_flag);
        a_2.a(LOG_TAG, "setBufferingEnabled -");
    }

    /**
     * @return The timestamp value last reported by the native player
     */
    public BigInteger getTimestampBits() {
        return this.timestampBits;
    }

    public String getStatistics() {
        // Because stats is static, the prepare of another player replaces what this method
        // returns.
        if (stats == null) {
            stats = new com.pili.pldroid.player.a_2();
        }
        return stats.toString();
    }

    /**
     * Adjust the playback speed for media playback.
     * There is no correction for pitch.
     *
     * @return {@code true} if setting playback speed is enabled, {@code false} otherwise.
     */
    public boolean setPlaySpeed(final int speed) {
        // speed only works with VOD player
        if (nativeHandle == 0 || this.liveStreaming) {
            // Refused before any deferral check when there is no native handle or the source is
            // live.
            return false;
        }
        if (shouldDefer("setPlaySpeed")) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    setPlaySpeed(speed);
                }
            };
            pendingCommands.add(new PendingCommand(task, "setPlaySpeed"));
            a_2.a(LOG_TAG, "setPlaySpeed *");
            // A deferred call returns false, even though its replay will apply the speed after the
            // prepare.
            return false;
        }
        setNativeIntParam(285212674, speed);
        a_2.a(LOG_TAG, "setPlaySpeed: " + Integer.toHexString(speed));
        return true;
    }

    /**
     * Turns the video on or off for playback
     *
     * @param enable true to turn the video on, false to turn it off
     */
    public void setVideoEnabled(boolean enable) {
        // There is no destroyed-state check. true sends 0 and false sends 1.
        if (shouldDefer("setVideoEnabled")) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    setVideoEnabled(enable);
                }
            };
            pendingCommands.add(new PendingCommand(task, "setVideoEnabled"));
            a_2.a(LOG_TAG, "setVideoEnabled *");
        } else {
            int video_enabled = (enable ? 0 : 1);
            setNativeIntParam(285212675, video_enabled);
        }
    }

    /**
     * Manage on-demand caching for current resource
     *
     * @param absolutePath the absolute path to the cache file
     */
    public void addCache(final String absolutePath) {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("addCache")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        addCache(absolutePath);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "addCache"));
                a_2.a(LOG_TAG, "addCache *");
            } else {
                // The path goes to native as a string command. delCache below sends the matching
                // removal command.
                this.setNativeStringParam(285213264, absolutePath);
                a_2.a(LOG_TAG, "add Cache: " + absolutePath);
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Delete cache data from media cache pool
     *
     * @param absolutePath the absolute path to the cache file
     */
    public void delCache(final String absolutePath) {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("delCache")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        delCache(absolutePath);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "delCache"));
                a_2.a(LOG_TAG, "delCache *");
            } else {
                this.setNativeStringParam(285213265, absolutePath);
                a_2.a(LOG_TAG, "del Cache: " + absolutePath);
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Adds an IO cache entry for the given url
     *
     * @param url the url to cache
     */
    public void addIOCache(final String url) {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("addIOCache")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        addIOCache(url);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "addIOCache"));
                a_2.a(LOG_TAG, "addIOCache *");
            } else {
                this.setNativeStringParam(285213269, url);
                a_2.a(LOG_TAG, "add IOCache: " + url);
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Set IO cache size for media resource
     *
     * @param size the max size of IO cache pool
     */
    public void setIOCacheSize(final Long size) {
        if (state != PlayerState.DESTROYED) {
            if (shouldDefer("setIOCacheSize")) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        setIOCacheSize(size);
                    }
                };
                pendingCommands.add(new PendingCommand(task, "setIOCacheSize"));
                a_2.a(LOG_TAG, "setIOCacheSize *");
            } else {
                // A null size throws NullPointerException when unboxed at this comparison. A
                // negative size is rejected, and zero or more goes through the object slot as a
                // Long.
                if (size >= 0) {
                    this.setNativeLongParam(285213271, size);
                    a_2.a(LOG_TAG, "set IOCache size: " + size);
                } else {
                    // Invalid param
                    a_2.c(LOG_TAG, "Invalid size value");
                }
            }
        } else {
            onError(-2008);
        }
    }

    /**
     * Requests a capture of the current picture; the result is delivered
     * to the image captured listener
     */
    public void captureImage(long timeout) {
        // Not deferred and not state-checked. The image comes back through videoDataFromNative
        // with format 16, which routes it to dispatchImageCaptured.
        a_2.a(LOG_TAG, "captureImage +");
        this.setNativeLongParam(285213456, timeout);
    }

    /**
     * @param left The left offset of the target area
     * @param top The top offset of the target area
     * @param right The right offset of the target area
     * @param bottom The bottom offset of the target area
     */
    public void setVideoArea(int left, int top, int right, int bottom) {
        a_2.a(LOG_TAG, "setVideoArea +");
        // The native side receives the four offsets as one int array in left, top, right, bottom
        // order.
        int[] rect = new int[] {left, top, right, bottom};
        nativeSetParam(this.nativeHandle, 285212689, 0, rect);
        a_2.a(LOG_TAG, "setVideoArea -");
    }

    /**
     * Returns null while the network type is Unknown, None or empty. For WIFI it takes the first
     * element of the Wi-Fi info, and for any other type the first element of the phone info. The
     * result seeds lastNetworkExtra.
     */
    private String getNetworkIdentity() {
        String netType = Util.netType(this.context);
        String netIdentity = null;
        if (netType.equals("Unknown") || netType.equals("None") || netType.isEmpty()) {
            // the network is not ready yet
        } else if (Util.netType(this.context).equals("WIFI")) {
            String[] tmpStr = Util.getWifiInfo(this.context);
            netIdentity = tmpStr[0];
        } else {
            String[] tmpStr = Util.getPhoneInfo(this.context);
            netIdentity = tmpStr[0];
        }
        return netIdentity;
    }

    /**
     * Called on each network change and after each prepare. It always sends five values in a fixed
     * order: type, phone identity, Wi-Fi identity, Wi-Fi signal and phone signal. Missing strings
     * pass through Util.replaceNull, and missing signals stay 0.
     */
    private void updateNetworkInfo() {
        String netType = null;
        String phoneIdentity = null;
        String wifiIdentity = null;
        int wifiRSSI = 0, phoneSignal = 0;
        netType = Util.netType(this.context);
        boolean wifi_conn = netType.equals("WIFI");
        boolean network_none = netType.equals("None");
        if (wifi_conn) {
            // wifi
            String[] wifiInfo = Util.getWifiInfo(this.context);
            if (wifiInfo != null && wifiInfo.length >= 2) {
                wifiIdentity = wifiInfo[0];
                // The second element is parsed only when Util.isNumber accepts it. Otherwise the
                // signal is sent as 0.
                if (Util.isNumber(wifiInfo[1])) {
                    wifiRSSI = Integer.parseInt(wifiInfo[1]);
                }
            }
        } else if (! network_none) {
            // phone network
            String[] phoneInfo = Util.getPhoneInfo(this.context);
            if (phoneInfo != null && phoneInfo.length >= 2) {
                phoneIdentity = phoneInfo[0];
                if (Util.isNumber(phoneInfo[1])) {
                    phoneSignal = Integer.parseInt(phoneInfo[1]);
                }
            }
        }
        setNativeStringParam(536870913, Util.replaceNull(netType));
        setNativeStringParam(536870914, Util.replaceNull(phoneIdentity));
        setNativeStringParam(536870915, Util.replaceNull(wifiIdentity));
        setNativeIntParam(536870916, wifiRSSI);
        setNativeIntParam(536870917, phoneSignal);
        a_2.a(LOG_TAG, "network info: " + netType + ", " +
                phoneIdentity + ", " + wifiIdentity + ", " + wifiRSSI + ", " + phoneSignal);
    }

    /**
     * Called once from initialize, before the native version check, to send the device, library
     * version, app name and app version strings.
     */
    private void reportDeviceInfo() {
        String device = Util.replaceNull(Util.getDeviceId(this.context));
        String appName = Util.replaceNull(Util.appName(this.context));
        String appVersion = Util.replaceNull(Util.appVersion(this.context));
        setNativeStringParam(553648131, device);
        setNativeStringParam(553648132, LIB_VERSION);
        setNativeStringParam(553648130, appName);
        setNativeStringParam(553648129, appVersion);
    }

    private void drainPendingCommands(boolean openFailure) {
        // When an open failed with the retryable code and retries remain, this reopens instead of
        // replaying. With a budget of 2, the counter goes to 1 and then 0, and a third failure is
        // final.
        if (openFailure && this.retryOnOpen && this.openRetriesLeft > 0) {
            this.openRetriesLeft -= 1;
            a_2.a(LOG_TAG, "reconnect on open failed, " + this.openRetriesLeft + " times left");
            // A fresh, unexecuted prepareAsync command lets prepareAsync pass shouldDefer, even
            // though the state is still PREPARING from the failed open.
            currentCommand = new PendingCommand(null, "prepareAsync");
            prepareAsync();
            return;
        }
        // Example: for the queue [setVolume, setDataSource, prepareAsync, start], setVolume runs,
        // then setDataSource runs and keeps the rest, then prepareAsync opens and the loop
        // returns. start waits for the next prepared event.
        while (! pendingCommands.isEmpty()) {
            draining = true;
            PendingCommand command = pendingCommands.poll();
            if (command == null) {
                break;
            }
            // currentCommand is set before run so that the replayed method passes shouldDefer
            // once. A call it makes under a different name is queued behind the rest.
            currentCommand = command;
            command.task.run();
            // further commands wait for the next prepare
            if (command.action.equals("prepareAsync")) {
                return;
            }
        }
        // Cleared only when the queue empties. A return after a replayed prepareAsync leaves it
        // set.
        draining = false;
    }

    /**
     * Returns false once for the command being replayed and marks it executed. The same method
     * called again from inside it is queued if the player is still preparing or draining. Outside
     * both states, nothing is deferred.
     */
    private boolean shouldDefer(String operation) {
        if (currentCommand != null && currentCommand.action.equals(operation)
                && currentCommand.executed == false) {
            currentCommand.executed = true;
            return false;
        }

        if (state == PlayerState.PREPARING || draining) {
            return true;
        }
        return false;
    }

    /**
     * action holds the public method name and must match the string that method passes to
     * shouldDefer. task is null only for the retry marker built in drainPendingCommands.
     */
    private class PendingCommand
    {
        PendingCommand(Runnable task, String action) {
            this.executed = false;
            this.task = task;
            this.action = action;
        }
        String action;
        Runnable task;
        boolean executed;
    }

    static {
        // Loads the native library when the class is initialized, before any native method can
        // run.
        System.loadLibrary("QPlayer");
    }

    /**
     * Native code calls this with the weak reference given to nativeInit. It makes sure the shared
     * stats object exists, then returns if the player has been collected. Each code updates stats,
     * fields or state, or posts a callback; unknown codes are ignored.
     */
    private static void postEventFromNative(Object mediaPlayerWeakRef, int what, int arg1, int arg2, Object obj){
        MediaPlayer mediaPlayer = (MediaPlayer)((WeakReference<?>)mediaPlayerWeakRef).get();

        a_2.a(LOG_TAG, "postEventFromNative: " + Integer.toHexString(what)
                + ", " + arg1 + ", " + arg2);

        if (stats == null) {
            stats = new com.pili.pldroid.player.a_2();
        }

        if (mediaPlayer == null) {
            return ;
        }

        switch(what) {
            case 285212673:
                stats.g(arg1);
                break;
            case 285212674:
            case 285212752:
            case 285212753:
            case 285278210:
            case 285278215:
            case 285278216:
                // These codes are handled as connection errors. Outside of preparing the state
                // becomes RECONNECTING, and every one of them reports error -3.
                if (mediaPlayer.state != PlayerState.PREPARING) {
                    mediaPlayer.state = PlayerState.RECONNECTING;
                }
                mediaPlayer.onError(-3);
                break;
            case 285212675:
                stats.k(arg1);
                stats.c(stats.f() - stats.b());
                mediaPlayer.postInfo(mediaPlayer, 200, arg1);
                break;
            case 285212676:
                stats.i(arg1);
                break;
            case 285212677:
                stats.j(arg1);
                if (obj != null) {
                    stats.c(obj.toString());
                }
                stats.b(stats.e() - stats.d());
                break;
            case 285212678:
                stats.j(arg1);
                if (obj != null) {
                    stats.c(obj.toString());
                }
                stats.b(stats.e() - stats.d());
                break;
            case 285212688:
                stats.h(arg1);
                stats.a(stats.c() - stats.b());
                break;
            case 285212707:
                stats.f(arg1);
                break;
            case 285212754:
            case 285278211:
            case 285278217:
                mediaPlayer.postInfo(mediaPlayer, 200, arg1);
                break;
            case 285212768:
                if (mediaPlayer.state != PlayerState.DESTROYED) {
                    // This event reports buffering as complete, so it is passed on as 100 percent
                    // unless the player is destroyed.
                    mediaPlayer.onBufferingUpdate(100);
                }
                break;
            case 285212769:
                stats.c(stats.a() * arg1 / 100L);
                if (mediaPlayer.state != PlayerState.DESTROYED) {
                    mediaPlayer.onBufferingUpdate(arg1);
                }
                break;
            case 285212770:
                stats.a((long) arg1);
                break;
            case 285212771:
                // Both halves are taken as unsigned. For example, arg2 = 1 and arg1 = -1 give
                // 4294967296 + 4294967295 = 8589934591.
                mediaPlayer.timestampBits = BigInteger.valueOf(arg2 & 0xffffffffL).shiftLeft(32)
                        .or(BigInteger.valueOf(arg1 & 0xffffffffL));
                break;
            case 285212772:
                if (obj != null) {
                    stats.d(obj.toString());
                }
                break;
            case 285212773:
                stats.b((long) arg1);
                break;
            case 285278214:
                try {
                    // A parse failure keeps the old metadata and posts nothing.
                    mediaPlayer.metadata = new JSONObject((String) obj);
                    a_2.a(LOG_TAG, "length = " + mediaPlayer.metadata.length());
                    mediaPlayer.postInfo(mediaPlayer, 340, 0);
                } catch (JSONException e) {
                    a_2.c(LOG_TAG, "JsonException when parsing metadata");
                }
                break;
            case 285343745:
                stats.l(arg1);
                stats.d(stats.g() - stats.f());
                break;
            case 285343746:
                // Only arg1 == 2 posts buffering-start info 701. Other values are ignored.
                if (arg1 == 2) {
                    mediaPlayer.postInfo(mediaPlayer, 701, 0);
                }
                break;
            case 285343747:
                stats.m(arg1);
                break;
            case 285343749:
                stats.n(arg1);
                stats.e(stats.i() - stats.h());
                break;
            case 335544321:
                // The state is set to ERROR first, so the prepareAsync called from onError(-2003)
                // does not defer unless draining is set.
                mediaPlayer.state = PlayerState.ERROR;
                mediaPlayer.onError(-2003);
                break;
            case 353370113:
                // first audio frame rendered
                if (! mediaPlayer.audioRenderStarted) {
                    mediaPlayer.audioRenderStarted = true;
                    // Elapsed ms since the open, for example 1420 − 1000 = 420. Later frames post
                    // only 702.
                    mediaPlayer.postInfo(mediaPlayer, 10002,
                            (int)(System.currentTimeMillis() - mediaPlayer.operationStartTime));
                }
                mediaPlayer.postInfo(mediaPlayer, 702, 0);
                break;
            case 353370115:
                // audio format known: sample rate and channel count
                if ((arg1 > 0) && (arg2 > 0) && mediaPlayer.audioOutput != null) {
                    mediaPlayer.decodedWidth = arg1;
                    mediaPlayer.decodedHeight = arg2;
                    int err = mediaPlayer.audioOutput.open(arg1, arg2);
                    // A non-zero err short-circuits, so getTrack is read only after a track was
                    // created. State 0 is AudioTrack.STATE_UNINITIALIZED.
                    if (err != 0 || mediaPlayer.audioOutput.getTrack().getState() == 0) {
                        mediaPlayer.onError(-4410);
                    }
                }
                break;
            case 353370116:
                mediaPlayer.postInfo(mediaPlayer, 10005, arg1);
                // A render event while RECONNECTING moves the state to PLAYING_CACHE. From any
                // other state it moves to PLAYING.
                if (mediaPlayer.state == PlayerState.RECONNECTING) {
                    mediaPlayer.state = PlayerState.PLAYING_CACHE;
                } else {
                    mediaPlayer.state = PlayerState.PLAYING;
                }
                break;
            case 354418689:
                // first video frame rendered
                if (! mediaPlayer.videoRenderStarted) {
                    mediaPlayer.videoRenderStarted = true;
                    mediaPlayer.postInfo(mediaPlayer, 3,
                            (int)(System.currentTimeMillis() - mediaPlayer.operationStartTime));
                }
                mediaPlayer.postInfo(mediaPlayer, 702, 0);
                break;
            case 354418691:
                // Sizes with a zero or negative side are ignored, so the stored size and the
                // listener keep their last values.
                if (arg1 > 0 && arg2 > 0) {
                    mediaPlayer.videoWidth = arg1;
                    mediaPlayer.videoHeight = arg2;
                    mediaPlayer.onVideoSizeChanged(arg1, arg2);
                }
                break;
            case 354418692:
                mediaPlayer.postInfo(mediaPlayer, 10004, arg1);
                if (mediaPlayer.state == PlayerState.RECONNECTING) {
                    mediaPlayer.state = PlayerState.PLAYING_CACHE;
                } else {
                    mediaPlayer.state = PlayerState.PLAYING;
                }
                break;
            case 354418693:
                mediaPlayer.postInfo(mediaPlayer, 10001, arg1);
                break;
            case 369098753:
                mediaPlayer.handlePrepared();
                break;
            case 369098754:
                // Example: with the retryable code and 2 retries left, the state is untouched,
                // retryOnOpen becomes true, -2 is posted and a reopen follows. With any other
                // code, or no retries left, the state becomes ERROR and no reopen happens.
                if (mediaPlayer.openRetriesLeft <= 0 || arg1 != -2147483632) {
                    mediaPlayer.retryOnOpen = false;
                    mediaPlayer.state = PlayerState.ERROR;
                }
                if (arg1 == -2147483632) {
                    mediaPlayer.retryOnOpen = true;
                }
                mediaPlayer.onError(-2);
                if (mediaPlayer.retryOnOpen && mediaPlayer.openRetriesLeft > 0) {
                    mediaPlayer.drainPendingCommands(true);
                }
                break;
            case 369098757:
                mediaPlayer.handleSeekComplete();
                break;
            case 369098758:
                mediaPlayer.state = PlayerState.ERROR;
                mediaPlayer.onError(-4);
                break;
            case 369098759:
                // arg1 0 means playback ended: the state becomes COMPLETED and the wake lock is
                // released. arg1 1 only posts info 1345.
                if (arg1 == 0) {
                    mediaPlayer.state = PlayerState.COMPLETED;
                    mediaPlayer.releaseWakeLock();
                    mediaPlayer.onCompletion(mediaPlayer);
                } else if (arg1 == 1) {
                    mediaPlayer.postInfo(mediaPlayer, 1345, 0);
                }
                break;
            case 369098769:
                mediaPlayer.postInfo(mediaPlayer, 8088, arg1);
                break;
            case 369098785:
                mediaPlayer.postInfo(mediaPlayer, 901, 0);
                break;
            case 369098786:
                if (mediaPlayer.state != PlayerState.DESTROYED) {
                    mediaPlayer.onError(-5);
                }
                break;
            case 402653187:
                mediaPlayer.postInfo(mediaPlayer, 10003, arg1);
                break;
            case 402653188:
                mediaPlayer.videoFrameRate = arg1;
                mediaPlayer.postInfo(mediaPlayer, 20002, arg1);
                break;
            case 402653189:
                mediaPlayer.audioSampleRate = arg1;
                mediaPlayer.postInfo(mediaPlayer, 20004, arg1);
                break;
            case 402653190:
                mediaPlayer.videoBitrate = arg1;
                mediaPlayer.postInfo(mediaPlayer, 20001, arg1);
                break;
            case 402653191:
                mediaPlayer.audioBitrate = arg1;
                mediaPlayer.postInfo(mediaPlayer, 20003, arg1);
                break;
            case 402653206:
                // buffering started
                mediaPlayer.state = PlayerState.BUFFERING;
                // The start time recorded here is subtracted when the matching end event posts
                // 702.
                mediaPlayer.bufferingStartTime = System.currentTimeMillis();
                mediaPlayer.postInfo(mediaPlayer, 701, arg1);
                break;
            case 402653207:
                // buffering ended
                mediaPlayer.state = PlayerState.PLAYING;
                // The state returns to PLAYING whatever it was before buffering started.
                mediaPlayer.postInfo(mediaPlayer, 702,
                        (int)(System.currentTimeMillis() - mediaPlayer.bufferingStartTime));
                break;
            default:
                break;
        }
    }

    // data callback of audio and video
    private static void videoDataFromNative(Object mediaPlayerWeakRef, byte[] data, int dts,
                                            long pts, int bits) {
        MediaPlayer mediaPlayer = (MediaPlayer) ((WeakReference<?>) mediaPlayerWeakRef).get();
        if (mediaPlayer == null) {
            return;
        }

        // format 16 marks a captured image
        if (bits == 16) {
            mediaPlayer.dispatchImageCaptured(data);
            a_2.a(LOG_TAG, "captureImage -");
        } else {
            // The frame is sent with the last size from the video-size event, not a size carried
            // by the frame.
            mediaPlayer.dispatchVideoFrame(data, dts, mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight(), bits, pts);
        }
    }

    private static void audioDataFromNative(Object mediaPlayerWeakRef, byte[] data, int dts, long pts) {
        MediaPlayer mediaPlayer = (MediaPlayer) ((WeakReference<?>) mediaPlayerWeakRef).get();
        if (mediaPlayer == null) {
            return;
        }

        // Playback through the AudioTrack happens before the data callback. The dts argument is
        // used as the byte count to write.
        if (mediaPlayer.audioOutput != null && mediaPlayer.audioOutput.getTrack() != null) {
            mediaPlayer.audioOutput.write(data, dts);
        }
        // 16 bits per sample
        mediaPlayer.dispatchAudioFrame(data, dts, mediaPlayer.getDecodedWidth(),
                mediaPlayer.getDecodedHeight(), 16, pts);
    }

    private void initialize(Context context) {
        a_2.a(LOG_TAG, "init: " + LIB_VERSION
                + ", QPlayer-v1.1.0.79, 16842831");

        // Only the application context is kept, so the player never holds the caller's context.
        this.context = context.getApplicationContext();

        libPath = context.getFilesDir().getAbsolutePath();
        // Takes the parent of the files directory and adds lib/. For example, /x/y/files becomes
        // /x/y/lib/.
        libPath = libPath.substring(0, libPath.lastIndexOf('/'));
        libPath = libPath + "/lib/";

        // The static callbacks unwrap this weak reference and stop once the player has been
        // collected.
        this.nativeHandle = nativeInit(new WeakReference<MediaPlayer>(this),
                this.libPath, this.hardwareDecode ?
                        16777216 : 0);
        this.audioOutput = new AudioOutput(this.context, this);

        this.lastNetworkExtra = getNetworkIdentity();
        reportDeviceInfo();
        // IDLE is set before the version check. On a mismatch the player stays IDLE with its
        // handle, and only error -9527 is posted.
        state = PlayerState.IDLE;

        // the native library must report the expected build number
        if (16842831 != getNativeParam(272, 0)) {
            onError(-9527);
            return;
        }

        a_2.a(LOG_TAG, "init done: " + this.nativeHandle);
    }

    /**
     * Runs from the native event path rather than the main looper. onPrepared is posted to the
     * main looper, while the queue is drained on the current thread.
     */
    private void handlePrepared() {
        state = PlayerState.PREPARED;
        retryOnOpen = false;
        // A successful prepare restores the full retry budget and stops any retry in progress.
        openRetriesLeft = openRetryTimes;
        updateNetworkInfo();
        // For example, an open at 1000 ms that is prepared at 1350 ms reports 350.
        final int duration = (int)(System.currentTimeMillis() - operationStartTime);
        a_2.a(LOG_TAG, "onPrepared: " + duration + " ms");
        // Volume and seek mode set before or during the open are applied now that the source is
        // prepared.
        if (this.volume >= 0) {
            setNativeIntParam(257, this.volume);
        }
        if (this.seekMode != -1) {
            setNativeIntParam(285212705, this.seekMode);
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            if (preparedListener != null) {
                preparedListener.onPrepared(duration);
            }
            }
        });
        // Replayed commands may run before the posted onPrepared reaches the listener.
        drainPendingCommands(false);
    }

    private void handleSeekComplete() {
        a_2.a(LOG_TAG, "onSeekComplete");
        // seekReady is reset before posting, so a seek issued from inside the listener is
        // accepted.
        this.seekReady = true;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    private void onCompletion(final MediaPlayer mp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the task runs on the main looper, so a release
                // before then drops the callback.
                if (completionListener != null && state != PlayerState.DESTROYED) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    private void onError(final int errorCode) {
        a_2.c(LOG_TAG, "onError: " + errorCode);

        switch (errorCode) {
            case -2003:
                // recreate the native player and open again
                nativeUninit(nativeHandle);
                nativeHandle = nativeInit(new WeakReference<MediaPlayer>(this), this.libPath, 0);
                prepareAsync();
                break;
            case -4:
                // A seek error frees seekTo for the next request.
                this.seekReady = true;
                break;
            default:
                break;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null && state != PlayerState.DESTROYED) {
                    errorListener.onError(errorCode);
                }
            }
        });
    }

    private void postInfo(final MediaPlayer mp, final int what, final int extra) {
        // Each info is posted on its own. Because the destroyed check happens when it runs, infos
        // posted just before release are dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    if (infoListener != null && state != PlayerState.DESTROYED) {
                        a_2.a(LOG_TAG, "onInfo: " + what + ", " + extra);
                        infoListener.onInfo(what, extra);
                    }
                }
            }
        });
    }

    private void onBufferingUpdate(final int percent) {
        a_2.a(LOG_TAG, "onBufferingUpdate: " + percent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bufferingListener != null && state != PlayerState.DESTROYED) {
                    bufferingListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    private void onVideoSizeChanged(final int width, final int height) {
        a_2.a(LOG_TAG, "onVideoSizeChanged");
        // Command 256 with 0 is sent to native before the listener is notified. This listener has
        // no destroyed-state check.
        this.setNativeIntParam(256, 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    private void dispatchVideoFrame(byte[] data, int dts, int width, int height,
                                    int fmt, long pts) {
        // Format 0 maps to 0 and 32 maps to 2; any other value becomes -1. Frames are delivered
        // synchronously on the calling thread, not the main looper.
        int dstFmt = -1;
        switch (fmt) {
            case 0:
                dstFmt = 0;
                break;
            case 32:
                dstFmt = 2;
                break;
            default:
                break;
        }

        if (this.videoFrameListener == null) {
            return ;
        }
        this.videoFrameListener.onVideoFrameAvailable(data, dts, width, height, dstFmt, pts);
    }

    private void dispatchAudioFrame(byte[] data, int dts, int width, int height,
                                    int fmt, long pts) {
        if (this.audioFrameListener == null) {
            return ;
        }
        // Delivered synchronously, with the format value passed through unchanged (16 from
        // audioDataFromNative).
        this.audioFrameListener.onAudioFrameAvailable(data, dts, width, height, fmt, pts);
    }

    private void dispatchImageCaptured(byte[] data) {
        if (this.imageCapturedListener == null) {
            return ;
        }
        this.imageCapturedListener.onImageCaptured(data);
    }

    /**
     * Returns the int result of nativeGetParam, with a null object.
     */
    private int getNativeParam(int cmd, int param) {
        return nativeGetParam(this.nativeHandle, cmd, param, null);
    }

    /**
     * Int values go in the param slot with a null object. The long and string helpers below pass
     * their value in the object slot with param 0.
     */
    private void setNativeIntParam(int cmd, int value) {
        this.nativeSetParam(this.nativeHandle, cmd, value, null);
    }

    private void setNativeLongParam(int cmd, long value) {
        this.nativeSetParam(this.nativeHandle, cmd, 0, value);
    }

    private void setNativeStringParam(int cmd, String value) {
        this.nativeSetParam(this.nativeHandle, cmd, 0, value);
    }

    /**
     * The player is passed as a weak reference, and libPath is the directory built in initialize.
     */
    private native long nativeInit(Object player, String libPath, int initOptions);
    private native int nativeUninit(long handle);
    private native int nativeOpen(long handle, String url, int openOptions);
    private native int nativeSetView(long handle, Object view);
    private native int nativePlay(long handle);
    private native int nativePause(long handle);
    private native int nativeStop(long handle);
    private native int nativeSetPos(long handle, long pos);
    private native long nativeGetPos(long handle);
    private native long nativeGetDuration(long handle);
    private native int nativeSetParam(long handle, int cmd, int param, Object obj);
    private native int nativeGetParam(long handle, int cmd, int param, Object obj);
}
