package com.prilerix.framework_common.bean.equipment;

import java.io.Serializable;

/**
 * 绑定的设备：serialno 为序列号，未绑定时为 null。
 */
public class EquipmentModle implements Serializable {
    private String serialno;
    private String update_time;

    public String getSerialno() {
        return serialno;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
