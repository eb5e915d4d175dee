package io.openinstall.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities for the clipboard reader: the resumed activity is the one whose
 * window focus the reader checks, and resumes wake a read that is waiting for them.
 */
public class ActivityTracker {
    private static final Object lock = new Object();
    private static ActivityTracker instance;

    private final ClipboardReader reader;
    /** Posted by ActivityResumeListener 300 ms after each resume. */
    Runnable delayedTask;
    WeakReference<Activity> resumedActivity;
    /** Cleared once init has its clipboard data; the activity signals then stop. */
    private volatile boolean active = true;
    private volatile ClipParser lastClip;

    /**
     * The first caller's context, an Application's, is kept.
     */
    public static ActivityTracker getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ActivityTracker(context.getApplicationContext());
            }
        }
        return instance;
    }

    private ActivityTracker(Context context) {
        reader = new ClipboardReader(context);
        delayedTask = new LifecycleTask(this);
        ((Application) context).registerActivityLifecycleCallbacks(new ActivityResumeListener(this));
    }

    public void trackResumed(WeakReference<Activity> ref) {
        reader.setActivity(ref);
        if (active) {
            reader.enqueueCheck();
        }
    }

    /**
     * By now the resumed window normally has focus, so a waiting read gets its last try.
     */
    public void reportLifecycle(String event) {
        if (SdkLog.enabled) {
            SdkLog.logDebug("%s, active = %s", event, active);
        }
        if (active) {
            reader.enqueueChecks();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Reads the clipboard once for the given activity; getLastClip then gives what was found.
     */
    public void trackActivity(WeakReference<Activity> ref) {
        if (ref != null) {
            reader.setActivity(ref);
        }
        lastClip = ClipParser.fromClipData(reader.readClipData(false));
    }

    public ClipParser getLastClip() {
        return lastClip;
    }

    /**
     * Reads the clipboard, waiting for the activity signals; for worker threads only.
     */
    ClipParser readClip() {
        return ClipParser.fromClipData(reader.readClipData(true));
    }
}
