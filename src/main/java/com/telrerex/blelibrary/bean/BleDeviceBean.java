package com.telrerex.blelibrary.bean;

/**
 * Device information read from the Device Information service.
 */
public class BleDeviceBean {

    private String devHdver;
    private String devtype;
    private String devmanuid;
    private String devmode;
    private String devfwver;

    public String getDevHdver() {
        return devHdver;
    }

    public void setDevHdver(String devHdver) {
        this.devHdver = devHdver;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getDevmanuid() {
        return devmanuid;
    }

    public void setDevmanuid(String devmanuid) {
        this.devmanuid = devmanuid;
    }

    public String getDevmode() {
        return devmode;
    }

    public void setDevmode(String devmode) {
        this.devmode = devmode;
    }

    public String getDevfwver() {
        return devfwver;
    }

    public void setDevfwver(String devfwver) {
        this.devfwver = devfwver;
    }
}
