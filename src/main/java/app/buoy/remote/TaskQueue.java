/*
 * Runs Task objects one after another, starting each only after the previous one has reported
 * back. runNext executes the head task. Its onContinue removes that task, records its code and
 * body, and calls runNext again; its onStop ends the run at once with that task's code and body.
 * When the list is empty, the callback gets the last recorded code and body, which start as 0 and
 * null.
 */
package app.buoy.remote;

import app.buoy.log.BuoyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求task队列，调用runNext来启动遍历全部请求task，请求的结果回调会一层层地回调上来
 */
public class TaskQueue {
    private static final String tag = "OooOo";
    private List<Task> tasks;
    private String result = null;
    private int resultCode = 0;

    public interface TaskCallback {
        void onFinish(int resultCode, String jsonBody);
    }

    public TaskQueue(){
        tasks = new ArrayList<>();
    }

    public void runNext(final TaskCallback callback){
        BuoyLog.logDebug(tag, "start to run task");
        synchronized (tasks){
            BuoyLog.logDebug(tag, "is there any task in the list");
            if(tasks.size() == 0){
                BuoyLog.logDebug(tag, "there is no task");
                // we don't have any task, so call back the result
                callback.onFinish(resultCode, result);
                return;
            }

            // get next task
            Task task = tasks.get(0);
            // A null entry is dropped and skipped without reaching the callback.
            if(task == null){
                tasks.remove(0);
                // recursive and run next
                runNext(callback);
                return;
            }

            task.execute(new TaskListener(){
                @Override
                public void onContinue(int responseCode, String jsonBody) {
                    BuoyLog.logDebug(tag, "handle the task:onContinue");
                    synchronized (tasks){
                        // remove from list
                        if(tasks.size()>0) {
                            // The finished head is removed only here, so it stays in the list
                            // while it runs.
                            tasks.remove(0);
                        }

                        result = jsonBody; // update the latest result
                        resultCode = responseCode; // update the latest result code

                        // recursive and run next
                        runNext(callback);
                    }
                }

                @Override
                public void onStop(int responseCode, String jsonBody) {
                    BuoyLog.logDebug(tag, "handle the task:onStop");
                    // On stop, the task stays in the list and the stored result is left unchanged.
                    callback.onFinish(responseCode, jsonBody);
                }});
        }
    }

    public void addTask(Task task){
        synchronized (tasks){
            tasks.add(task);
        }
    }
}
