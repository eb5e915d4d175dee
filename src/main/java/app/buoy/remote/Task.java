/*
 * The base type for one step of a TaskQueue; the default execute calls no listener method.
 */
package app.buoy.remote;

/**
 * 请求task，执行结果回调到TaskQueue中，然后启动下一个task，直到队列为空即跳出
 *
 */
public abstract class Task {
    public void execute(final TaskListener listener){}
}
