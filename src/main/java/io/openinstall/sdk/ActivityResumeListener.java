/*
 * Resume callback for the activity tracker: schedules the tracker's delayed task 300 ms out on the
 * resumed activity's window, then records that activity.
 */
package io.openinstall.sdk;

import android.app.Activity;

import java.lang.ref.WeakReference;

class ActivityResumeListener extends ActivityLifecycleAdapter {
    final ActivityTracker tracker;

    ActivityResumeListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getWindow().getDecorView().postDelayed(tracker.delayedTask, 300);
        // A weak reference keeps the tracker from holding the activity alive after it is
        // destroyed.
        tracker.resumedActivity = new WeakReference<>(activity);
        tracker.trackResumed(tracker.resumedActivity);
    }
}
