package com.prilerix.framework_common.bean.ecg;

import java.io.Serializable;

/**
 * 心电记录的简要信息。
 */
public class EcgBean implements Serializable {
    private String huid;
    private String file_name;

    public String getHuid() {
        return huid;
    }

    public String getFile_name() {
        return file_name;
    }
}
