/*
 * Shows and dismisses an indeterminate progress dialog by posting tasks to a Handler on the main
 * looper, so callers on any thread can use it. onTimeout just calls dismiss, so a timed close also
 * goes through the same main-thread post.
 */
package sdk.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A loading dialog shown and dismissed on the main thread from any thread. A shown dialog closes
 * by itself after 15 seconds (TimeoutHandler).
 */
public final class ProgressDialogHost
{
    final Context context;
    final boolean cancelable;
    final TimeoutHandler timeoutHandler;
    private final Handler mainHandler;
    LoadingDialog dialog;

    public ProgressDialogHost(Context context, boolean cancelable)
    {
        this.context = context;
        this.cancelable = cancelable;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new TimeoutHandler(this, Looper.getMainLooper());
    }

    public final void show()
    {
        // Posting keeps the dialog work on the main thread whatever thread calls show; the task
        // gets this host to reach its fields.
        this.mainHandler.post(new ShowDialogTask(this));
    }

    public final void dismiss()
    {
        this.mainHandler.post(new DismissDialogTask(this));
    }

    final void onTimeout()
    {
        dismiss();
    }

    final class LoadingDialog
    extends ProgressDialog
    {
        LoadingDialog(Context context)
        {
            super(context);
            // Indeterminate mode shows a spinner with no progress value to update.
            setIndeterminate(true);
        }
    }
}
