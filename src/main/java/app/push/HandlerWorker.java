/*
 * Base class for workers that handle Messages one at a time on their own background thread. Each
 * instance starts a HandlerThread named after its concrete class. WorkerHandler forwards every
 * delivered message to the subclass's onMessage on that thread. post may be called from any
 * thread.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.util.DebugConfig;

public abstract class HandlerWorker {

    protected Handler handler;
    protected Context context;
    /**
     * Guards the null check and the send in post together.
     */
    private final Object lock = new Object();


    public HandlerWorker() {
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName(), 1);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must come
        // before it.
        this.handler = new WorkerHandler(handlerThread.getLooper());
    }


    /**
     * 内部类，继承自Handler，用于处理消息
     */
    final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            HandlerWorker.this.onMessage(message);
        }
    }

    /**
     * 抽象方法，子类需要实现该方法来处理接收到的消息
     *
     * @param message
     */
    public abstract void onMessage(Message message);

    /**
     * 方法，用于将消息投递到当前对象所属的Handler中
     *
     * @param message
     */
    public final void post(Message message) {
        synchronized (this.lock) {
            // With no handler, the message is logged and dropped instead of being sent.
            if (this.handler == null) {
                String str = "Dead worker dropping a message: " + message.what;
                DebugConfig.e(getClass().getSimpleName(), str + " (Thread " + Thread.currentThread().getId() + ")");
            } else {
                this.handler.sendMessage(message);
            }
        }
    }

    /**
     * 方法，用于设置上下文
     *
     * @param context 上下文对象
     */
    public final void setContext(Context context) {
        // The constructor never sets this, so subclasses see null until it is called.
        this.context = context;
    }

}
