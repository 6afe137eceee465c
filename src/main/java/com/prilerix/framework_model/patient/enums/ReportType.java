/*
 * Enumerates service kinds, each with fixed display name, code, colours, hours, server key and
 * background colour, plus mutable state that screens fill in through setters: price text, hint,
 * note, tip, selection and an EditText. Enum constants are single shared instances, so any value
 * set on a constant is seen by every caller until it is set again. Lookups map a server key back
 * to a constant, and getPrice turns the stored price text into a number.
 */
package com.prilerix.framework_model.patient.enums;

import android.text.TextUtils;
import android.widget.EditText;

public enum ReportType{

    /**
     * Arguments are code, display name, colour, time range, work time, price, server key and
     * background colour. DISABLE has an empty code and shares its server key with GREEN.
     */
    NORMAL("NORMAL","普通人工报告","#d1d0ce","全天","下一工作日", "优惠券支付","read_normal","#ffffff"),
    QUICK("QUICK","快速人工报告","#4ec94d","08:00-21:00","30分钟内", "优惠券支付","read_quick", "#EDF9ED"),
    URGENT("URGENT","加急人工报告","#FC9B11","全天","30分钟内", "优惠券支付","read_urgent","#FEEFE5"),
    DISABLE("","加急人工报告","#FC9B11","该服务暂不可用","该服务暂不可用", "该服务暂不可用","该服务暂不可用","#D1D0CE"),
    GREEN("GREEN","名医预约","#FC9B11","该服务暂不可用","该服务暂不可用", "该服务暂不可用","该服务暂不可用","#D1D0CE"),
    CHAT("CHAT","普通咨询","","","", "","CHAT",""),
    RCHAT("RCHAT","私人医生咨询","","","", "","RCHAT",""),
    ECHAT("ECHAT","心电图咨询","","","", "","ECHAT",""),
    TEAMCHAT("TEAMCHAT","团队咨询","","","", "","TCHAT",""),
    VIPCHAT("VIPCHAT","VIP咨询","","","", "","VCHAT",""),
    ICE("ICE","120急救","","","", "120","ICE_REGISTER",""),
    PRODUCT("PRODUCT","卡片购买","","","", "卡片购买","SELL_CARD",""),
    RENT("RENT","设备租赁","","","", "","LEASE_HARDWARE",""),
    ;

    private String label;
    private String priceText;
    private String displayName;
    private String code;
    private String color;
    private final String bgColor;
    private String iconName;
    private String timeRange;
    private String workTime;
    public String hint;
    public EditText editText;
    /**
     * Kept apart from priceText: getPrice never reads it, and only getPriceValue and setPriceValue
     * touch it.
     */
    public double priceValue;
    public String note;
    public String tip;
    private String serverKey;
    public boolean selected;
    private String visitType;

    // price 参数未被使用
    ReportType(String code, String name, String color, String time, String workTime, String price, String serverKey, String bgColor) {
        // The constructor sets only these seven fields. label, priceText, iconName and the public
        // fields stay null, zero or false until a setter assigns them.
        this.code = code;
        this.displayName = name;
        this.color = color;
        this.timeRange = time;
        this.workTime = workTime;
        this.serverKey = serverKey;
        this.bgColor = bgColor;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setServerKey(String key) {
        this.serverKey = key;
    }

    public String getLabel() {
        return label;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getCode() {
        return code;
    }

    public String getPriceText() {
        return priceText;
    }

    public Double getPrice() {
        // A null or non-numeric priceText throws inside the try, so "12.5" gives 12.5 but an unset
        // price gives 0.0.
        try {
            return Double.parseDouble(getPriceText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0.00d;
    }

    public String getHint() {
        return hint;
    }

    public String getServerKey(){
        return serverKey;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getNote() {
        return note;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public String getTip() {
        return tip;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelected(){
        return selected;
    }

    public static ReportType fromServerKey(String key) {
        // Only URGENT, QUICK and NORMAL are matched. A key such as "CHAT" returns null here even
        // though fromPurpose would find it.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (TextUtils.equals(key, URGENT.getServerKey())) {
            return URGENT;
        }
        if (TextUtils.equals(key, QUICK.getServerKey())) {
            return QUICK;
        }
        if (TextUtils.equals(key, NORMAL.getServerKey())) {
            return NORMAL;
        }
        return null;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getIconName() {
        return iconName;
    }

    public String getColor() {
        return color;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void clearNote(){
        this.note="";
    }

    /**
     * The coupon purpose of this type is its server key.
     */
    public String getPurpose() {
        return serverKey;
    }

    /**
     * The type whose server key is the purpose; null when none is.
     */
    public static ReportType fromPurpose(String purpose) {
        // Scans in declaration order and returns the first match, so the key shared by DISABLE and
        // GREEN yields DISABLE. Because setServerKey can change a key, the result follows the
        // current values.
        for (ReportType type : values()) {
            if (!TextUtils.isEmpty(purpose) && TextUtils.equals(purpose, type.serverKey)) {
                return type;
            }
        }
        return null;
    }

    /** A service's amount is the price the pay screen takes. */
    public String getAmount() {
        return priceText;
    }

    public void setAmount(String amount) {
        // Writes the same priceText that setCost, setPriceText and getPrice use, so the last of
        // these calls wins.
        this.priceText = amount;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    /** A visit's cost is the price the pay screen shows. */
    public void setCost(String cost) {
        this.priceText = cost;
    }

    public void setHuid(String huid) {
        // Stores into hint, so afterwards getHint returns this value in place of any earlier
        // setHint value.
        this.hint = huid;
    }

    public String getApplyMessage(ReportType type) {
        // Chooses by the argument, not by the constant it is called on. Any type other than these
        // three gets an empty string.
        if (type == NORMAL) {
            return "您已经申请了普通读图，医生将在下个工作日24:00前完成读图，请耐心等待。";
        } else if (type == QUICK) {
            return "您已经申请了快速读图，读图时间为30分钟，请耐心等待。";
        } else if (type == URGENT) {
            return "您已经申请了加急读图，读图时间为30分钟，请耐心等待。";
        } else {
            return "";
        }
    }
}
