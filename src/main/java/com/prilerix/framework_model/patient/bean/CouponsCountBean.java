/*
 * Carries five coupon counts by state (expired, unusable, unused, usable and used), each with a
 * getter and setter. Because they are primitive ints, any count left unset stays 0.
 */
package com.prilerix.framework_model.patient.bean;

public class CouponsCountBean {

    private int expired;
    private int unusable;
    private int unused;
    private int usable;
    private int used;

    public int getExpired() {
        return expired;
    }

    public int getUnusable() {
        return unusable;
    }

    public int getUnused() {
        return unused;
    }

    public int getUsable() {
        return usable;
    }

    public int getUsed() {
        return used;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setUnusable(int unusable) {
        this.unusable = unusable;
    }

    public void setUnused(int unused) {
        this.unused = unused;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    public void setUsed(int used) {
        this.used = used;
    }
}
