/*
 * Lazily creates the host's loading dialog, shows it if hidden, and schedules the timeout message
 * that will dismiss it.
 */
package sdk.dialog;

final class ShowDialogTask
implements Runnable
{
    final ProgressDialogHost owner;

    ShowDialogTask(ProgressDialogHost parent)
    {
        this.owner = parent;
    }

    @Override
    public final void run()
    {
        // The dialog is built once and reused, taking the host's cancelable flag only at creation.
        if (this.owner.dialog == null) {
            this.owner.dialog = this.owner.new LoadingDialog(this.owner.context);
            this.owner.dialog.setCancelable(this.owner.cancelable);
        }

        try {
            // Guarding on isShowing avoids stacking extra timeout messages for a dialog already on
            // screen.
            if (!this.owner.dialog.isShowing()) {
                this.owner.dialog.show();
                // Dismiss automatically after 15 seconds
                this.owner.timeoutHandler.sendEmptyMessageDelayed(1, 15000L);
            }
        }
        catch (Exception e) {
        }

    }
}
