package com.prilerix.framework_common.bean.common;

import java.io.Serializable;

/**
 * 设备租赁状态：租用人和当前租约。
 */
public class RentStatusBean implements Serializable {
    private UserBean user;
    private HardwareLeaseBean hardware_lease;

    public UserBean getUser() {
        return user;
    }

    public HardwareLeaseBean getHardware_lease() {
        return hardware_lease;
    }

    public static class UserBean implements Serializable {
        private String huid;

        public String getHuid() {
            return huid;
        }
    }

    public static class HardwareLeaseBean implements Serializable {
        private String huid;
        private String status;
        private OrderBean order;

        public String getHuid() {
            return huid;
        }

        public OrderBean getOrder() {
            return order;
        }

        /**
         * 租约已支付，设备申领中（尚未绑定）
         */
        public boolean isApplying() {
            return "APPLYING".equals(status);
        }
    }
}
