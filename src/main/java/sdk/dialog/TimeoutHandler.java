/*
 * Forwards messages to the host's timeout callback on the given looper's thread.
 */
package sdk.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TimeoutHandler
extends Handler
{
    final ProgressDialogHost owner;

    TimeoutHandler(ProgressDialogHost parent, Looper looper)
    {
        super(looper);
        this.owner = parent;
    }

    @Override
    public final void dispatchMessage(Message msg)
    {
        this.owner.onTimeout();
    }
}
