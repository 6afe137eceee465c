package com.prilerix.framework_common.bean.admin;

/**
 * 设备租金。
 */
public class RentAmountBean {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
