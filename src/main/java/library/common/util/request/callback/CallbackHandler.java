package library.common.util.request.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CallbackHandler {
    public Handler handler;

    public CallbackHandler(Context context, final Callback callback) {
        // Using the main looper means both callbacks run on the UI thread, whatever thread sends
        // the message.
        handler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // A what value other than 0 or 1 reaches neither callback.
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
