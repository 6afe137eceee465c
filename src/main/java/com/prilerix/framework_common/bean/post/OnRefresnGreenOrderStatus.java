package com.prilerix.framework_common.bean.post;

/**
 * 事件：绿色通道订单状态变化，如 "CONFIRM"。
 */
public class OnRefresnGreenOrderStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
