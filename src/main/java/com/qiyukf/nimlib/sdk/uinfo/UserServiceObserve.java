package com.qiyukf.nimlib.sdk.uinfo;

import com.qiyukf.nimlib.apt.annotation.NIMService;
import com.qiyukf.nimlib.annotation.ObserveService;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 用户资料服务观察者
 */
@ObserveService
@NIMService("用户资料服务观察者")
public interface UserServiceObserve {

    /**
     * 订阅用户资料变更事件
     *
     * @param observer 用户资料变更观察者对象
     * @param register 注册或注销订阅
     */
    void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register);
}
