package com.prilerix.framework_common.bean.common;

/**
 * 最新版本：version 如 "2.1.8"，url 为安装包地址，note 为更新说明。
 */
public class CheckUpdateRespModel {
    private String version;
    private String url;
    private String note;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getNote() {
        return note;
    }
}
