package com.prilerix.framework_common.callback;

/**
 * 请求结果回调：成功带数据、成功无数据、失败带消息。
 * The two non-data outcomes do nothing unless overridden.
 */
public abstract class ResultCallback2<T> {

    public abstract void onSuccess(T data);

    public void onSuccessNoData() {
    }

    public void onFailed(String message) {
    }
}
