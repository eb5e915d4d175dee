/*
 * Dismisses the host's loading dialog if it is showing, cancelling its pending timeout message
 * first.
 */
package sdk.dialog;

final class DismissDialogTask
implements Runnable
{
    final ProgressDialogHost owner;

    DismissDialogTask(ProgressDialogHost parent)
    {
        this.owner = parent;
    }

    @Override
    public final void run()
    {
        if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
            try {
                // Removing message 1 stops a later timeout from firing for a dialog already
                // closed.
                this.owner.timeoutHandler.removeMessages(1);
                this.owner.dialog.dismiss();
            }
            catch (Exception e) {
            }
        }

    }
}
