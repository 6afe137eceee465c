package com.prilerix.framework_common.bean.common;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 对话的最近一个流程：status 为对话状态（见 ChatStatusEnum），gid 为群聊 id，order 为本次的订单。
 */
public class ChatFlowModel extends BaseDBBean implements Serializable {
    private String huid;
    private String gid;
    private String subject;
    private String status;
    private String create_time;
    private OrderBean order;
    private String order_huid;

    public String getHuid() {
        return huid;
    }

    public String getGid() {
        return gid;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public OrderBean getOrderBean() {
        return findByHuid(OrderBean.class, order_huid);
    }

    @Override
    protected void keepLinks() {
        if (order != null) order_huid = order.getHuid();
    }
}
