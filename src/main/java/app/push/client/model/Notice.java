package app.push.client.model;

/**
 * A pass-through message handed to the receivers' notice callback and on to
 * AliasTagManager.MessageInterceptor.onMessage. No caller reads anything from it.
 */
public class Notice {
}
