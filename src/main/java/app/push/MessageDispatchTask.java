package app.push;

final class MessageDispatchTask implements Runnable {

    final DispatchTask task;

    MessageDispatchTask(DispatchTask dispatchTask) {
        this.task = dispatchTask;
    }

    @Override
    public final void run() {
        // Delivers the notice to its listener with the manager's application context, on the
        // main thread.
        task.listener.onMessage(task.manager.context, task.notice);
    }

}
