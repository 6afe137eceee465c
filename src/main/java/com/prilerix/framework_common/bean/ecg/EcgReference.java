package com.prilerix.framework_common.bean.ecg;

/**
 * 参考心电图：ref_type 为 MORNING（晨起）或 SPORT（运动后），oss_key 为图片的存储键。
 */
public class EcgReference {
    private String ref_type;
    private String oss_key;
    private EcgBean ecg;

    public String getRef_type() {
        return ref_type;
    }

    public String getOss_key() {
        return oss_key;
    }

    public EcgBean getEcg() {
        return ecg;
    }

    public void setRef_type(String ref_type) {
        this.ref_type = ref_type;
    }
}
