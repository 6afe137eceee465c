package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.common.ServiceModel;

/**
 * 医生的图文咨询和 VIP 咨询两项服务。
 */
public class ServiceModelWrapper {
    private ServiceModel chatModel;
    private ServiceModel vipModel;

    public ServiceModel getChatModel() {
        return chatModel;
    }

    public ServiceModel getVipModel() {
        return vipModel;
    }

    public void setChatModel(ServiceModel chatModel) {
        this.chatModel = chatModel;
    }

    public void setVipModel(ServiceModel vipModel) {
        this.vipModel = vipModel;
    }
}
