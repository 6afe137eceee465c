package com.prilerix.framework_common.bean.post;

/**
 * 事件：测量成员有变化，type 说明变化的来源。
 */
public class OnRefreshUsers {
    public int type;

    public OnRefreshUsers(int type) {
        this.type = type;
    }
}
