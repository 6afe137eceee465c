package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.bean.patient.shop.ShopProdSkusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单（兑换码）：deal_status 为 CREATED（待支付）、PAID（已支付，待兑换）、FINISHED（已兑换）或 CLOSED；
 * code 为兑换码，expire_date 为兑换码有效期，coupon 为兑换得到的服务卡，statuses 为各次状态变化。
 */
public class ShopOrderBean implements Serializable {
    private String huid;
    private String code;
    private String deal_status;
    private String expire_date;
    private String create_time;
    private OrderBean order;
    private ShopCardBean product;
    private ShopProdSkusBean sku;
    private CouponsModel coupon;
    private List<StatusesBean> statuses;

    public String getHuid() {
        return huid;
    }

    public String getCode() {
        return code;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public OrderBean getOrder() {
        return order;
    }

    public ShopCardBean getProduct() {
        return product;
    }

    public ShopProdSkusBean getSku() {
        return sku;
    }

    public CouponsModel getCoupon() {
        return coupon;
    }

    public List<StatusesBean> getStatuses() {
        return statuses;
    }

    /**
     * 订单状态的文字
     */
    public String getStatusContent() {
        if ("CREATED".equals(deal_status)) {
            return "待支付";
        } else if ("PAID".equals(deal_status)) {
            return "待兑换";
        } else if ("FINISHED".equals(deal_status)) {
            return "已兑换";
        } else if ("CLOSED".equals(deal_status)) {
            return "已关闭";
        }
        return "";
    }

    public static class StatusesBean implements Serializable {
        private String deal_status;
        private String create_time;

        public String getDeal_status() {
            return deal_status;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
