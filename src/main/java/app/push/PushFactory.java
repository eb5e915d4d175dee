/*
 * Turns an Intent into a PushCommand and builds a response or a handler from it.
 */
package app.push;

import android.content.Intent;

import app.dispatch.tasks.BaseHandler;

public interface PushFactory {

    PushTask buildResponse(PushCommand command);

    BaseHandler createTask(PushCommand command);

    PushCommand parseIntent(Intent intent);
}
