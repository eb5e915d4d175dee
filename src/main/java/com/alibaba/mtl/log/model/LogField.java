package com.alibaba.mtl.log.model;

/**
 * The fields of a UT log record. A record is a map keyed by toString() of these constants.
 * LogRecordBuilder.toLogString writes the fields before ARGS in declaration order, one per "||"
 * slot, so this order is the order of a log line; ARGS and any other keys follow as "key=value".
 */
public enum LogField {
    APPKEY,
    OS,
    ACCESS,
    ACCESS_SUBTYPE,
    LL_USERNICK,
    USERNICK,
    LL_USERID,
    USERID,
    START_SESSION_TIMESTAMP,
    RESERVE3,
    RESERVES,
    RECORD_TIMESTAMP,
    PAGE,
    EVENTID,
    ARG1,
    ARG2,
    ARG3,
    ARGS
}
