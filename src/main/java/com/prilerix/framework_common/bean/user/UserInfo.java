/*
 * Serializable record of a user's profile and account details, changed only through setters with
 * no checks. toString renders every field in a fixed order.
 */
package com.prilerix.framework_common.bean.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Kept as text alongside the numeric dob; the setters update each separately and never sync
     * them.
     */
    private String birthdary;
    private long dob;
    private String email;
    /**
     * Floats that default to 0 when unset, as do the int fields male and smoker.
     */
    private float height;
    private String huid;
    /**
     * Exposed through isRegister() and setRegister(), so the accessor names drop the "is" prefix
     * on the setter side.
     */
    private boolean isRegister;
    private int male;
    private String name;
    private String password;
    private String serial;
    private int smoker;
    private String type;
    private float weight;

    public String getBirthdary() {
        return this.birthdary;
    }

    public long getDob() {
        return this.dob;
    }

    public String getEmail() {
        return this.email;
    }

    public float getHeight() {
        return this.height;
    }

    public String getHuid() {
        return this.huid;
    }

    public int getMale() {
        return this.male;
    }

    public String getName() {
        return this.name;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSerial() {
        return this.serial;
    }

    public int getSmoker() {
        return this.smoker;
    }

    public String getType() {
        return this.type;
    }

    public float getWeight() {
        return this.weight;
    }

    public boolean isRegister() {
        return this.isRegister;
    }

    public void setBirthdary(String birthdary) {
        this.birthdary = birthdary;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegister(boolean register) {
        this.isRegister = register;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSmoker(int smoker) {
        this.smoker = smoker;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * String fields are wrapped in single quotes, and a null field prints as null inside them.
     */
    @Override
    public String toString() {
        return "UserInfo{huid='" + this.huid + '\'' + ", name='" + this.name + '\'' + ", male=" + this.male + ", email='" + this.email + '\'' + ", password='" + this.password + '\'' + ", dob=" + this.dob + ", birthdary='" + this.birthdary + '\'' + ", smoker=" + this.smoker + ", height=" + this.height + ", weight=" + this.weight + ", isRegister=" + this.isRegister + ", type='" + this.type + '\'' + ", serial='" + this.serial + '\'' + '}';
    }
}
