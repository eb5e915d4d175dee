/*
 * Opens a named SharedPreferences file on a background thread and hands back a Future for it. If a
 * callback is given, it is called on that thread once the file is loaded.
 */
package io.openinstall.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {

    /**
     * One single-thread executor per loader, so loads from the same loader run one after another
     * in submission order.
     */
    private final Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * 异步加载 SharedPreferences（使用 JDK Callable）
     * @param context 上下文
     * @param prefsName SharedPreferences 名称
     * @param callback 加载完成后的回调
     * @return Future<SharedPreferences> 可用于获取结果
     */
    public Future<SharedPreferences> loadAsync(Context context, String prefsName, PrefsCallback callback) {
        PrefsLoadTask task = new PrefsLoadTask(context, prefsName, callback);
        FutureTask<SharedPreferences> futureTask = new FutureTask<>(task);
        // Wrapping the task in a FutureTask lets the caller block on get() while the executor runs
        // it. An exception thrown by the task surfaces as an ExecutionException from get().
        executor.execute(futureTask);
        return futureTask;
    }

    /**
     * 回调接口：SharedPreferences 加载完成后的回调
     */
    interface PrefsCallback {
        void onLoaded(SharedPreferences prefs);
    }

    /**
     * 内部任务类：实现 Callable 接口，执行 SharedPreferences 加载逻辑
     */
    private static class PrefsLoadTask implements Callable<SharedPreferences> {
        private final Context context;
        private final String prefsName;
        private final PrefsCallback listener;

        public PrefsLoadTask(Context context, String prefsName, PrefsCallback listener) {
            this.context = context;
            this.prefsName = prefsName;
            this.listener = listener;
        }

        @Override
        public SharedPreferences call() throws Exception {
            // Runs on the executor thread. The callback fires before the Future completes, so code
            // waiting on get() resumes only after onLoaded returns.
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (listener != null) {
                listener.onLoaded(prefs);
            }
            return prefs;
        }
    }
}
