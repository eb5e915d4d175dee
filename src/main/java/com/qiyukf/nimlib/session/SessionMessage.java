package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A message received in a session, as MessageReporter reports it.
 */
public interface SessionMessage {

    String getFromAccount();

    /**
     * The id the server gave the message.
     */
    long getServerId();

    /**
     * The server time of the message, in milliseconds.
     */
    long getTime();

    String getSessionId();

    SessionTypeEnum getSessionType();
}
