package com.prilerix.framework_common.bean.patient.service;

import java.io.Serializable;

/**
 * 设备附带的一项服务权益：image 为图标资源，remain 为剩余次数。
 */
public class ServiceRightBean implements Serializable {
    private int image;
    private String title;
    private int remain;

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getRemain() {
        return remain;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
