package com.qiyukf.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 自定义通知：不存储、不计未读的透传内容
 */
public class CustomNotification implements Serializable {
}
