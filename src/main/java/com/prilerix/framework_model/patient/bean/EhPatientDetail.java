package com.prilerix.framework_model.patient.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 患者详情。integrity 为资料完整度标志（奇数为已补全），channel 为所属渠道的代码，channel_type 为渠道类型（如 RENT 租用设备），
 * BT 为使用蓝牙心电设备，use_driver 为使用外部心电应用测量，ice_account、ice_expire 为急救服务账号和到期日期；
 * deviceEnable、pushEnable 为本机记下的设备、推送是否可用，has_green 来自渠道信息。
 */
public class EhPatientDetail implements Serializable {
    private String huid;
    private String name;
    private String real_name;
    private String sex;
    private String sex_t;
    private String birthday;
    private int height;
    private int weight;
    private String phone;
    private String email;
    private String id_number;
    private String id_secret_number;
    private String image;
    private String chat_password;
    private String integrity;
    private String channel;
    private String channel_type;
    private String update_time;
    private String allergy;
    private String taboo;
    private String common_medicine;
    private String ice_account;
    private String ice_expire;
    private boolean BT;
    private boolean use_driver;
    private boolean has_green;
    private boolean deviceEnable;
    private boolean pushEnable;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSex() {
        return sex;
    }

    public String getSex_t() {
        return sex_t;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getId_number() {
        return id_number;
    }

    public String getId_secret_number() {
        return id_secret_number;
    }

    public String getImage() {
        return image;
    }

    public String getChat_password() {
        return chat_password;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getTaboo() {
        return taboo;
    }

    public String getCommon_medicine() {
        return common_medicine;
    }

    public String getIce_account() {
        return ice_account;
    }

    public String getIce_expire() {
        return ice_expire;
    }

    public boolean isUse_driver() {
        return use_driver;
    }

    public boolean isHas_green() {
        return has_green;
    }

    public boolean isDeviceEnable() {
        return deviceEnable;
    }

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public void setCommon_medicine(String common_medicine) {
        this.common_medicine = common_medicine;
    }

    public void setUse_driver(boolean use_driver) {
        this.use_driver = use_driver;
    }

    public void setHas_green(boolean has_green) {
        this.has_green = has_green;
    }

    public void setDeviceEnable(boolean deviceEnable) {
        this.deviceEnable = deviceEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public boolean isBT() {
        return BT;
    }

    /**
     * 租用设备的用户
     */
    public boolean isRentUser() {
        return "RENT".equals(channel_type);
    }

    /**
     * 急救服务可用：已开通（有账号），且今天不晚于到期日期（yyyy-MM-dd）
     */
    public boolean isIceServiceAvalible(String account, String expire) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(expire) || expire.length() < 10) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(expire.substring(0, 10)) <= 0;
    }
}
