package com.prilerix.framework_common.bean.channel;

import com.prilerix.framework_common.bean.admin.RentAmountBean;

/**
 * 渠道在某城市开通的设备租赁：note 为说明文字，amount（见 RentAmountBean）为租金。
 */
public class ChannelCityEnableBean extends RentAmountBean {
    private String note;

    public String getNote() {
        return note;
    }
}
