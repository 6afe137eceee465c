package com.prilerix.framework_common.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * 一份病历：record_type 为病历类型（record_type_t 为其名称），admit_date 为就诊日期，admit_diag 为诊断，images 为图片名。
 */
public class PatientCaseBean implements Serializable {
    private String huid;
    private String record_type;
    private String record_type_t;
    private String admit_date;
    private String admit_diag;
    private List<String> images;

    public String getHuid() {
        return huid;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getRecord_type_t() {
        return record_type_t;
    }

    public String getAdmit_date() {
        return admit_date;
    }

    public String getAdmit_diag() {
        return admit_diag;
    }

    public List<String> getImages() {
        return images;
    }
}
