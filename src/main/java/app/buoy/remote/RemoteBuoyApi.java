/*
 * A singleton front end for the buoy's remote calls. Each request method reads the game's version
 * code for the package, builds a RequestInfo named by its method string, and runs it through a new
 * TaskQueue holding an init task followed by the request task. The request is sent only after init
 * reports code 0. The caller's TaskCallback receives either the failing code or the request's
 * reply. The class also holds two Action callbacks and registers a handler for sub-account
 * switches.
 */
package app.buoy.remote;

import app.buoy.log.BuoyLog;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.impl.utils.PackageManagerHelper;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote api for buoy related, such as show dialog / show new red notice / show red info ....
 *
 */
public class RemoteBuoyApi {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and does not return
     * null.
     */
    private static RemoteBuoyApi instance = new RemoteBuoyApi();

    /**
     * Stored and returned as is; nothing in this class runs it.
     */
    private Action dialogCallback;

    private Action sessionCallback;

    private void runRequest(Context context, RequestInfo info, TaskQueue.TaskCallback callback, boolean showErrorDialog){
        // A new queue on each call, so separate requests do not share task lists or stored
        // results.
        TaskQueue requestQueue = new TaskQueue();
        // init
        Task startTask = new RemoteApiInitTask(context, showErrorDialog);
        // send request
        Task requestTask = new RemoteApiRequestTask(info);
        // add
        requestQueue.addTask(startTask);
        // The order matters: runNext always takes the head of the list, so init must be added
        // before the request.
        requestQueue.addTask(requestTask);
        // run
        requestQueue.runNext(callback);
    }

    /**
     * The two version strings are fixed for every request. gameVersion is sent as decimal text, so
     * 3 becomes "3".
     */
    private RequestInfo buildRequestInfo(String method, String appId, String cpId, String packageName, int gameVersion) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAppId(appId);
        requestInfo.setCpId(cpId);
        requestInfo.setSdkVersionName("7.3.1.300");
        requestInfo.setSdkVersionCode("70301300");
        requestInfo.setMethod(method);
        requestInfo.setPackageName(packageName);
        requestInfo.setGameVersion(String.valueOf(gameVersion));
        return requestInfo;
    }

    public static RemoteBuoyApi getInstance(){
        return instance;
    }

    public void setDialogCallback(Action callback){
        dialogCallback = callback;
    }

    public void finishBuoyDialog(Context context, TaskQueue.TaskCallback callback,String appId, String cpId, String packageName) {
        // gameVersion is looked up from packageName on each call and never cached.
        int gameVersion = new PackageManagerHelper(context).getVersionCode(packageName);
        RequestInfo requestInfo = buildRequestInfo("finishBuoyDialog", appId, cpId, packageName, gameVersion);
        // true lets the init step show an error dialog; the two red-notice queries pass false.
        runRequest(context, requestInfo, callback, true);
    }

    public void requestNewRedNotice(Context context, TaskQueue.TaskCallback callback, String appId, String cpId, String packageName) {
        int gameVersion = new PackageManagerHelper(context).getVersionCode(packageName);
        RequestInfo requestInfo = buildRequestInfo("getBuoyNewRedNotice", appId, cpId, packageName, gameVersion);
        runRequest(context, requestInfo, callback, false);
    }

    public void requestRedInfo(Context context, TaskQueue.TaskCallback callback, String appId, String cpId, String packageName) {
        int gameVersion = new PackageManagerHelper(context).getVersionCode(packageName);
        RequestInfo requestInfo = buildRequestInfo("getBuoyRedInfo", appId, cpId, packageName, gameVersion);
        runRequest(context, requestInfo, callback, false);
    }

    public Action getDialogCallback() {
        return dialogCallback;
    }

    public Action getSessionCallback() {
        return sessionCallback;
    }

    public void setSessionCallback(Action sessionCallback){
        this.sessionCallback = sessionCallback;
    }

    public void showBuoyDialog(Context context, TaskQueue.TaskCallback callback, int screenOrient, String appId, String cpId, String packageName){
        int gameVersion = new PackageManagerHelper(context).getVersionCode(packageName);
        RequestInfo requestInfo = buildRequestInfo("showBuoyDialog", appId, cpId, packageName, gameVersion);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screentOrient", screenOrient);
        } catch (JSONException e) {
            BuoyLog.logError("RemoteApiManager", "showBuoyDialog\uff0cput param meet exception");
        }
        // If put failed, the request is still sent with whatever the object holds.
        requestInfo.setExtraInfo(jsonObject.toString());
        runRequest(context, requestInfo, callback, true);
    }

    public void switchSubAccount(BuoyServiceApiClient.ResponseCallback callback){
        // Registers the handler under "switchGameSubAcct" directly with the client; no queue or
        // init task runs.
        BuoyServiceApiClient.getInstance().registerCallback("switchGameSubAcct", callback);
    }
}
