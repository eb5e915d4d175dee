package library.common.util.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CallbackHandler {
    public Handler handler;

    public CallbackHandler(Context context, final Callback callback) {
        // Binding to the main looper runs both callbacks on the UI thread, whichever thread sends
        // the message.
        handler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what: 0 请求成功, 1 请求失败
                if(msg.what == 0){
                    callback.onSuccess(msg.obj.toString());
                }else if(msg.what == 1){
                    callback.onFailure((Exception)msg.obj);
                }
            }
        };
    }
}
