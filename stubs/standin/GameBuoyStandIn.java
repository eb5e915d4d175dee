// Stand-in for HUAWEI AppGallery/GameBox's game buoy service (action com.huawei.gamebox.GAME_BUOY_SERVICE), the on-device host the buoy client binds over AIDL.
package standin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers IGameBuoyService.sendRequest (transaction 1) as the buoy host would: it opens and closes
 * the big buoy dialog per game package, and answers red-dot and new-notice queries from the
 * notices posted for each app id. Each answer goes back through the caller's ICallback as
 * onEventReported(method, json) (transaction 2). A sub-account switch made in the host's dialog is
 * pushed the same way as "switchGameSubAcct" with the new player id. Tests hand the client
 * {@link #onBind}'s binder for the service intent.
 */
public class GameBuoyStandIn extends Service {
    private static final String SERVICE = "com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService";
    private static final String CALLBACK = "com.huawei.gamebox.plugin.gameservice.service.ICallback";

    private final Set<String> openDialogs = new HashSet<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Set<String> unseen = new HashSet<>();
    private IBinder lastCallback;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(SERVICE);
            String method = null;
            String appId = null;
            String packageName = null;
            if (data.readInt() != 0) {
                // RequestInfo's parcel order: method, appId, cpId, sdkVersionCode, sdkVersionName,
                // packageName, gameVersion, signature, extraInfo, callbackUrl, versionCode, flags.
                method = data.readString();
                appId = data.readString();
                data.readString();
                data.readString();
                data.readString();
                packageName = data.readString();
                data.readString();
                data.readString();
                data.readString();
                data.readString();
                data.readInt();
                data.readInt();
            }
            IBinder callback = data.readStrongBinder();
            reply.writeNoException();
            synchronized (GameBuoyStandIn.this) {
                lastCallback = callback;
            }
            report(callback, method, answer(method, appId, packageName));
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A new notice for the game with this app id arrives at the host.
     */
    public synchronized void postNotice(String appId) {
        Integer count = unread.get(appId);
        unread.put(appId, count == null ? 1 : count + 1);
        unseen.add(appId);
    }

    /**
     * The player picks another sub-account in the host's dialog.
     */
    public void switchSubAccount(String playerId) throws RemoteException {
        IBinder callback;
        synchronized (this) {
            callback = lastCallback;
        }
        report(callback, "switchGameSubAcct", playerId);
    }

    public synchronized boolean isDialogOpen(String packageName) {
        return openDialogs.contains(packageName);
    }

    private synchronized String answer(String method, String appId, String packageName) {
        JSONObject json = new JSONObject();
        try {
            if ("showBuoyDialog".equals(method)) {
                openDialogs.add(packageName);
                json.put("retCode", 0);
            } else if ("finishBuoyDialog".equals(method)) {
                json.put("retCode", openDialogs.remove(packageName) ? 0 : 1);
            } else if ("getBuoyRedInfo".equals(method)) {
                Integer count = unread.get(appId);
                // The client shows the red dot for isNeedRed 0.
                json.put("isNeedRed", count != null && count > 0 ? 0 : 1);
            } else if ("getBuoyNewRedNotice".equals(method)) {
                json.put("hasNewRedNotice", unseen.remove(appId) ? 1 : 0);
            } else {
                json.put("retCode", 1);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static void report(IBinder callback, String method, String payload) throws RemoteException {
        if (callback == null) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CALLBACK);
            data.writeString(method);
            data.writeString(payload);
            callback.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
