/*
 * Keeps the locally known tags and alias in two databases and uses them to decide whether tag or
 * alias push messages reach this client. Callers share one process-wide instance from getInstance.
 * The add, set and remove calls hand their lists to task objects that run on a shared thread pool,
 * and only when the key is "push_cache_sp". filter checks a message synchronously against the
 * stores. When the tag or alias is unknown, it asks PushClientManager to query or resend it and
 * drops the message; otherwise it defers to the interceptor.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.push.config.RemoteConfigStore;
import app.push.config.StringSetStore;
import app.push.config.db.AliasDatabase;
import app.push.config.db.TagDatabase;
import app.push.model.ClientStore;
import app.push.client.model.Notice;
import app.push.client.model.PushMessage;
import app.util.DebugConfig;
import app.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AliasTagManager{


    /**
     * Volatile so that the unlocked first read in getInstance sees a fully built manager.
     */
    private static volatile AliasTagManager instance;
    private static final Object lock = new Object();
    StringSetStore tagStore;
    RemoteConfigStore aliasStore;
    Handler handler;
    /**
     * Static pool shared by every task queued from this class, so store reads and writes run off
     * the caller's thread.
     */
    public static final ExecutorService executor = ThreadPools.newThreadPool("LocalAliasTagsManager");
    Context context;


    /**
     * 构造方法
     *
     * @param context
     */
    private AliasTagManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        tagStore = new TagDatabase(context);
        aliasStore = new AliasDatabase(context);
    }

    /**
     * 用于在给定的Context环境中获取AliasTagManager的单例实例。
     * 类似 单例模式
     *
     * @param context
     * @return
     */
    public static final AliasTagManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the first caller's context is used, and only as its application
                    // context; contexts passed to later calls are ignored.
                    instance = new AliasTagManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 根据类型和内容过滤消息，决定是否应该拦截该消息。
     *
     * @param message         要过滤的消息对象
     * @param messageListener 具体的过滤监听器，用于进一步判断是否拦截
     * @return true表示消息不符合条件，被过滤掉；否则返回监听器的判断结果
     */
    public boolean filter(PushMessage message, MessageInterceptor messageListener) {
        // 获取消息的类型
        int type = message.getType();

        // 获取消息的内容字符串
        String str = message.getContent();

        // 类型4：标签消息，进行标签过滤
        if (type == 4) {
            // 获取本地保存的所有标签
            List<String> remote = tagStore.getAll();

            // 检查本地标签中是否包含此消息的标签
            if (remote == null || !remote.contains(str)) {
                // 本地没有这个标签时，交给PushClientManager处理并忽略该消息
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(str);
                // Sends a one-element list holding just this message's tag.
                PushClientManager.getInstance().queryTags("push_cache_sp", arrayList);
                DebugConfig.log("LocalAliasTagsManager", (new StringBuilder()).append(str).append(" has ignored ; current tags is ").append(remote).toString());
                // True tells the caller to drop the message, and the interceptor is not consulted.
                return true;
            }
        } else if (type == 3) {
            // 类型3：别名消息，进行别名过滤
            ClientStore client = aliasStore.getClientStore();

            // 检查本地别名是否存在、状态为1且与消息的别名一致
            if (client == null || client.getStatus() != 1 || !client.getAlias().equals(str)) {
                // 本地别名不匹配时，交给PushClientManager处理并忽略该消息
                PushClientManager.getInstance().sendAliasCommand("push_cache_sp", str);
                // Messages of any type other than 3 or 4 skip both store checks and go straight to
                // the interceptor.
                DebugConfig.log("LocalAliasTagsManager", (new StringBuilder()).append(str).append(" has ignored ; current Alias is ").append(client).toString());
                return true;
            }
        }

        // 未被忽略的消息交给拦截器的shouldIntercept方法判断是否拦截
        return messageListener.shouldIntercept(context, message);
    }


    /**
     * Any key other than "push_cache_sp" makes this a no-op, and the queued task keeps only the
     * list's first element.
     */
    public void addAlias(List<String> list, String alias) {
        if ("push_cache_sp".equals(alias)) {
            executor.execute(new AliasAddTask(this, list));
        }
    }

    /**
     * The queued task merges the strings into the existing tag store rather than replacing it.
     */
    public void setTags(List<String> list, String uniquekey) {
        if ("push_cache_sp".equals(uniquekey)) {
            executor.execute(new TagSetAddTask(this, list));
        }
    }

    /**
     * Unlike the other queueing methods, this one has no key check and always queues a
     * DispatchTask.
     */
    public void dispatch(Notice intent, MessageInterceptor listener) {
        executor.execute(new DispatchTask(this, intent, listener));
    }

    /**
     * Removes only the first string of the list, and only when the key is "push_cache_sp".
     */
    public void removeAlias(List<String> list, String uniquekey) {
        if ("push_cache_sp".equals(uniquekey)) {
            executor.execute(new AliasRemoveTask(this, list));
        }
    }

    /**
     * The queued TagSetReplaceTask removes the listed strings from the tag store.
     */
    public void setAliases(List<String> list, String uniquekey) {
        if ("push_cache_sp".equals(uniquekey)) {
            executor.execute(new TagSetReplaceTask(this, list));
        }
    }

      /**
       * filter calls shouldIntercept for messages that pass the store checks, and onMessage
       * receives notices that dispatch delivers.
       */
      public interface MessageInterceptor{
        boolean shouldIntercept(Context context,PushMessage pushMessage);
        void onMessage(Context context, Notice pushMessage);
    }

}
