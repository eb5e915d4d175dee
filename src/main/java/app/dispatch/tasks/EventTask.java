/*
 * Runnable that, when run, unpacks the stored event's code, headers and values and hands them with
 * the owner's request id to the owner's notifyApp.
 */
package app.dispatch.tasks;

import push.command.Event;

final class EventTask implements Runnable {
    final PushResultTask owner;
    final Event event;

    EventTask(PushResultTask owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        PushResultTask task = owner;
        task.handler.notifyApp(task.requestId, event.getCode(), event.getHeaders(), event.getValues());
    }
}
