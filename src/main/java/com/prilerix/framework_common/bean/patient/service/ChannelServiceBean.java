/*
 * Describes a service channel bound from JSON by Gson, with helpers that turn its fields into
 * display-ready lists. getContents and getOuterContents map each ChannelRightBean to a
 * ServiceContentBean title/content pair and prepend a header row. The two differ only in the
 * header texts. getIntrodution splits brief into lines, and isPreviousUser and isUserType classify
 * the channel from channel_type and code.
 */
package com.prilerix.framework_common.bean.patient.service;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelServiceBean {
    private String brief;
    private String channel_type;
    private String code;
    private String name;
    @SerializedName("package")
    private String packageX;
    private List<ChannelRightBean> services;

    public String getBrief() {
        return brief;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getCode() {
        return code;
    }

    /**
     * The header is inserted at index 0 after the loop so it comes before the service rows; two
     * services yield three entries. A null or empty services list returns an empty list with no
     * header.
     */
    public List<ServiceContentBean> getContents() {
        List<ServiceContentBean> serviceIntroduces = new ArrayList();
        if (!(this.services == null || this.services.isEmpty())) {
            for (ChannelRightBean service : this.services) {
                ServiceContentBean serviceIntroduce = new ServiceContentBean();
                serviceIntroduce.setTitle(service.getService_name());
                serviceIntroduce.setContent(service.getService_brief());
                serviceIntroduces.add(serviceIntroduce);
            }
            ServiceContentBean firstContent = new ServiceContentBean();
            firstContent.setTitle("服务特权");
            firstContent.setContent("服务内容");
            firstContent.setValue("价值");
            serviceIntroduces.add(0, firstContent);
        }
        return serviceIntroduces;
    }

    /**
     * "a\nb" gives ["a","b"] and text without a newline gives one element. Null or empty brief
     * gives an empty list, and split drops trailing empty strings, so "a\n" gives ["a"].
     */
    public List<String> getIntrodution() {
        List<String> introdutions = new ArrayList();
        if (TextUtils.isEmpty(this.brief)) {
            return introdutions;
        }
        if (this.brief.contains("\n")) {
            Collections.addAll(introdutions, this.brief.split("\n"));
        } else {
            introdutions.add(this.brief);
        }
        return introdutions;
    }

    /**
     * Returns a new single-element list wrapping this instance.
     */
    public List<ChannelServiceBean> getList() {
        List<ChannelServiceBean> list = new ArrayList();
        list.add(this);
        return list;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Builds the same rows as getContents but with a different header title and content; value is
     * set only on the header.
     */
    public List<ServiceContentBean> getOuterContents() {
        List<ServiceContentBean> serviceIntroduces = new ArrayList();
        if (!(this.services == null || this.services.isEmpty())) {
            for (ChannelRightBean service : this.services) {
                ServiceContentBean serviceIntroduce = new ServiceContentBean();
                serviceIntroduce.setTitle(service.getService_name());
                serviceIntroduce.setContent(service.getService_brief());
                serviceIntroduces.add(serviceIntroduce);
            }
            ServiceContentBean firstContent = new ServiceContentBean();
            firstContent.setTitle("服务内容");
            firstContent.setContent("介绍说明");
            firstContent.setValue("价值");
            serviceIntroduces.add(0, firstContent);
        }
        return serviceIntroduces;
    }

    public String getPackageX() {
        return this.packageX;
    }

    public List<ChannelRightBean> getServices() {
        return this.services;
    }

    /**
     * True when channel_type is null, empty, or exactly "UNKNOWN".
     */
    public boolean isPreviousUser() {
        return TextUtils.isEmpty(this.channel_type) || TextUtils.equals(this.channel_type, "UNKNOWN");
    }

    /**
     * "K" is checked before "L", so a code such as "KL" returns 1. A null or empty code, or one
     * containing neither letter, returns 0.
     */
    public int isUserType() {
        if (TextUtils.isEmpty(this.code)) {
            return 0;
        }
        if (this.code.contains("K")) {
            return 1;
        }
        if (this.code.contains("L")) {
            return 2;
        }
        return 0;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setServices(List<ChannelRightBean> services) {
        this.services = services;
    }
}
