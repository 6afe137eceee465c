package com.prilerix.framework_model.patient.bean;

import com.prilerix.framework_common.bean.base.BaseDBBean;

import java.io.Serializable;

/**
 * 常用地址：addr_type 为 HOME（家）、WORK（单位）或 OTHER，name 为地点名称，location 为地址，detail 为门牌等补充，
 * lat、lon 为经纬度，zip 为行政区编码。
 */
public class AdressBean extends BaseDBBean implements Serializable {
    private String huid;
    private String addr_type;
    private String name;
    private String location;
    private String detail;
    private double lat;
    private double lon;
    private String zip;

    public String getHuid() {
        return huid;
    }

    public String getAddr_type() {
        return addr_type;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getDetail() {
        return detail;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getZip() {
        return zip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
