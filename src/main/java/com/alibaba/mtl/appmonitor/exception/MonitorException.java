/*
 * Unchecked exception that carries a message for monitoring failures.
 */
package com.alibaba.mtl.appmonitor.exception;

/**
 * 监控相关的异常信息
 */
public class MonitorException extends RuntimeException{

	public MonitorException(String detailMessage) {
		super(detailMessage);
	}

}
