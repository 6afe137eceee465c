package com.prilerix.framework_model.patient.bean;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 选中的位置，来自定位或地址选择。lat、lon 为经纬度的文字，zip 为行政区编码，detail 为区县或门牌。
 */
public class PositionBean implements Serializable {
    public String name;
    public String location;
    public String detail;
    public String lat;
    public String lon;
    public String zip;
    public String _default;

    public void clear() {
        name = null;
        location = null;
        detail = null;
        lat = null;
        lon = null;
        zip = null;
        _default = null;
    }

    /**
     * 作为一个地址交给地址选择页
     */
    public AdressBean getAddress() {
        AdressBean address = new AdressBean();
        address.setName(name);
        address.setLocation(location);
        address.setDetail(detail);
        address.setLat(toDouble(lat));
        address.setLon(toDouble(lon));
        address.setZip(zip);
        return address;
    }

    /**
     * 作为一次定位结果，供地图页按定位结果处理
     */
    public AMapLocation getAMapLocation() {
        AMapLocation location = new AMapLocation("address");
        location.setLatitude(toDouble(lat));
        location.setLongitude(toDouble(lon));
        location.setAoiName(name);
        location.setAddress(this.location);
        location.setDistrict(detail);
        location.setAdCode(zip);
        return location;
    }

    private static double toDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
