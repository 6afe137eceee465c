package com.prilerix.framework_common.bean.ecg;

import com.google.gson.annotations.SerializedName;
import com.prilerix.framework_common.bean.base.BaseDBBean;

/**
 * 心电词条（读图报告用语），缓存在本地库。
 */
public class EcgWord extends BaseDBBean {
    @SerializedName("id")
    private int myId;
    private String name;
    private String brief;

    public int getMyId() {
        return myId;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }
}
