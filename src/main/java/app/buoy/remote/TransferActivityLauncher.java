/*
 * Opens a view in the service's transfer activity for a task id supplied by the remote service. It
 * builds an explicit intent for the package given by BuoyServiceApiClient.getPackageName, adds the
 * task id as the taskId extra, and starts the intent from the stored context.
 */
package app.buoy.remote;

import app.buoy.log.BuoyLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TransferActivityLauncher {
    private static final String TAG = "OooO";
    private Context context;

    public TransferActivityLauncher(Context context) {
        this.context = context;
    }

    public void openTransferView(String taskId) {
        Context localContext = context;
        if (null != localContext) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage(BuoyServiceApiClient.getInstance().getPackageName());
                // setAction replaces the action passed to the constructor, so the intent is sent
                // with the open-view action.
                intent.setAction("com.huawei.gamebox.ACTION_OPEN_VIEW");
                intent.putExtra("taskId", taskId);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // Launch failures, such as no matching activity, are logged instead of being
                // thrown to the caller.
                BuoyLog.logError(TAG, "start transfer activity meet exception");
            }
        } else {
            BuoyLog.logError(TAG, "openExternalView mContext is null");
        }
    }
}
