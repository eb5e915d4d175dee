package com.qiyukf.basemodule.interfaces;

/**
 * Three outcomes: a result, an error code, or a thrown exception.
 */
public interface VideoRequestCallback<T> {

        /**
         * 获取结果成功
         *
         * @param param 参数
         */
        void onSuccess(T param);

        /**
         * 获取结果失败
         *
         * @param code 错误码
         */
        void onFailed(int code);

        /**
         * 执行异常
         *
         * @param exception throwable
         */
        void onException(Throwable exception);
}
