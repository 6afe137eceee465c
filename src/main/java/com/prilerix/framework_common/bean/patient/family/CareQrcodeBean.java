package com.prilerix.framework_common.bean.patient.family;

/**
 * 微信二维码：qrcode_url 为图片地址，expire_seconds 为有效秒数。
 */
public class CareQrcodeBean {
    private String qrcode_url;
    private int expire_seconds;

    public String getQrcode_url() {
        return qrcode_url;
    }

    public int getExpire_seconds() {
        return expire_seconds;
    }
}
