/*
 * The second task in the queue that RemoteBuoyApi builds: it sends the prepared RequestInfo
 * through the shared BuoyServiceApiClient and passes the reply back to the queue.
 */
package app.buoy.remote;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import app.buoy.log.BuoyLog;

/**
 * Send remote request with provided request info.
 */
public class RemoteApiRequestTask extends Task {

    protected RequestInfo info;

    public RemoteApiRequestTask(RequestInfo info){
        this.info = info;
    }

    @Override
    public void execute(final TaskListener listener) {
        BuoyLog.logDebug("RemoteBuoyRequestTask", "start to run RemoteApiRequestTask");
        BuoyServiceApiClient.getInstance().request(this.info, new RequestCallback(){
            @Override
            public void onResult(int responseCode, String jsonBody) {
                // Code 0 continues, so the queue stores this body as its result and, with no tasks
                // left, finishes with it; any other code stops the queue.
                if(responseCode==0) {
                    listener.onContinue(responseCode, jsonBody);
                }else{
                    listener.onStop(responseCode, jsonBody);
                }
            }
        });
    }


    abstract static class RequestCallback implements BuoyServiceApiClient.ResponseCallback {
    }
}
