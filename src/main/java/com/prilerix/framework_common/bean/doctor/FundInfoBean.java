package com.prilerix.framework_common.bean.doctor;

/**
 * 账户余额。
 */
public class FundInfoBean {
    private String cash;

    public String getCash() {
        return cash;
    }
}
