/*
 * A single title/content/value row used in service description lists. getServiceIntroduces builds
 * a fixed list of such rows with value left null on every row.
 */
package com.prilerix.framework_common.bean.patient.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceContentBean {
    private String content;
    private String title;
    private String value;

    /**
     * Builds a new list on each call. The header row is added at index 0 of the empty list, so it
     * is first, followed by four fixed rows in order, giving five entries in all.
     */
    public static List<ServiceContentBean> getServiceIntroduces() {
        List<ServiceContentBean> serviceIntroduces = new ArrayList<>();
        ServiceContentBean firstContent = new ServiceContentBean();
        firstContent.setTitle("服务内容");
        firstContent.setContent("介绍说明");
        serviceIntroduces.add(0, firstContent);
        ServiceContentBean serviceContentBean = new ServiceContentBean();
        serviceContentBean.setTitle("人工报告");
        serviceContentBean.setContent("北京公立医院三甲医生或心电图室专家人工出具签名心电报告，时间为30分钟内");
        serviceIntroduces.add(serviceContentBean);
        serviceContentBean = new ServiceContentBean();
        serviceContentBean.setTitle("专家咨询");
        serviceContentBean.setContent("如果报告出现\"异常\"，可以咨询相应医生，仅在此出现并使用，不能单独咨询医生");
        serviceIntroduces.add(serviceContentBean);
        serviceContentBean = new ServiceContentBean();
        serviceContentBean.setTitle("服务次数");
        serviceContentBean.setContent("人工报告（含专家咨询）有次数限制，为15次/月，次月清零");
        serviceIntroduces.add(serviceContentBean);
        serviceContentBean = new ServiceContentBean();
        serviceContentBean.setTitle("服务时间");
        serviceContentBean.setContent("鉴于医生均为医院在职医生，工作辛苦，服务时间为8:00-21:00");
        serviceIntroduces.add(serviceContentBean);
        return serviceIntroduces;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }

    public String getValue() {
        return this.value;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
