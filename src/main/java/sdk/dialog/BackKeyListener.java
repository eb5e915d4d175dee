package sdk.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
implements DialogInterface.OnKeyListener
{
    // Consumes the back key so the dialog cannot be dismissed with it
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Returns false for other keys so their default handling still runs.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
