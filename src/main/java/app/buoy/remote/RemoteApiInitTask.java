/*
 * The first task in every queue that RemoteBuoyApi builds. It asks the shared BuoyServiceApiClient
 * to initialise with the given context and error-dialog flag, then turns the asynchronous reply
 * into a queue decision. A response code of 0 lets the queue move on to the request task; any
 * other code stops the queue with that code and body.
 */
package app.buoy.remote;

import app.buoy.log.BuoyLog;

import android.content.Context;

/**
 * 请求起始task
 */
public class RemoteApiInitTask extends Task {

    protected Context context;
    protected boolean showDialog;

    public RemoteApiInitTask(Context context, boolean showErrorDialog){
        this.context = context;
        this.showDialog = showErrorDialog;
    }

    @Override
    public void execute(final TaskListener listener) {

        BuoyLog.logDebug("RemoteBuoyApiInitTask", "start to run RemoteApiInitTask");
        BuoyServiceApiClient.getInstance().init(context, this.showDialog, new InitCallback(){
            @Override
            public void onResult(int responseCode, String jsonBody) {
                BuoyLog.logDebug("RemoteBuoyApiInitTask", "BuoyServiceApiClient init:"+responseCode);
                if(responseCode==0) {
                    listener.onContinue(responseCode, jsonBody);
                }else{
                    listener.onStop(responseCode, jsonBody);
                }
            }
        });
    }


    /**
     * A named subtype of the client's response callback; execute creates its anonymous handler
     * from it.
     */
    abstract static class InitCallback implements BuoyServiceApiClient.ResponseCallback {
    }
}
