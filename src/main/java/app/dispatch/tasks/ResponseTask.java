/*
 * Runnable posted by ResponseHandler that forwards the heartbeat response's code, headers and
 * values, with the handler's request id, to the handler's notifyApp.
 */
package app.dispatch.tasks;

import push.command.HeartbeatCommand;

final class ResponseTask implements Runnable {
    final ResponseHandler outer;
    final HeartbeatCommand response;

    ResponseTask(ResponseHandler outer, HeartbeatCommand response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() {
        ResponseHandler handler = outer;
        // ResponseHandler declares neither handler nor requestId, so both come from BaseHandler
        // and are read at run time.
        handler.handler.notifyApp(handler.requestId, response.getCode(), response.getHeaders(), response.getValues());
    }
}
