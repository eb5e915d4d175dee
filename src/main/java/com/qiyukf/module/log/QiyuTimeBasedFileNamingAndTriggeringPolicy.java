package com.qiyukf.module.log;

import ch.qos.logback.core.rolling.DefaultTimeBasedFileNamingAndTriggeringPolicy;

/**
 * Rolls the SDK log file when the time period of the rolling policy's file name pattern ends (one
 * minute for the app_log pattern).
 */
public class QiyuTimeBasedFileNamingAndTriggeringPolicy<E> extends DefaultTimeBasedFileNamingAndTriggeringPolicy<E> {
}
