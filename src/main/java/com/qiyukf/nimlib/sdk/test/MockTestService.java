package com.qiyukf.nimlib.sdk.test;

import java.util.List;

/**
 * 测试服务
 */
public interface MockTestService {

    /**
     * 测试获取名字列表
     */
    List<String> listNames();

    /**
     * 将对象转为显示用字符串
     */
    String toDisplayString(Object object);
}
