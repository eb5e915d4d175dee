/*
 * Delivers an alias outcome to a PushClient's callback. It sends an optional alias notification
 * first, then the alias result with the request's alias and request id.
 */
package app.dispatch.tasks;

import android.text.TextUtils;
import push.command.AliasRequest;

final class AliasUpdateRunnable implements Runnable {
    final PushClient service;
    final String alias;
    final AliasRequest request;

    AliasUpdateRunnable(PushClient service, String alias, AliasRequest request) {
        this.service = service;
        this.alias = alias;
        this.request = request;
    }

    @Override
    public final void run() {
        // A null or empty alias skips onAlias, but onAliasResult below still runs.
        if(!TextUtils.isEmpty(this.alias)) {
            service.callback.onAlias(service.context, this.alias);
        }

        service.callback.onAliasResult(service.context, this.request.getAlias(), this.request.getRequestId());
    }
}
