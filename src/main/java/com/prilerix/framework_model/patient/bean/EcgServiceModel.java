/*
 * Describes an ECG reading option with a read type, an enabled flag, a price and a display
 * position derived from the read type.
 */
package com.prilerix.framework_model.patient.bean;

import android.text.TextUtils;

import com.prilerix.framework_model.patient.enums.ReportType;

public class EcgServiceModel {
    private String read_type;
    private boolean enable;
    private double price;
    private int position;

    public int getPosition() {
        return position;
    }

    public double getPrice() {
        return price;
    }

    public String getRead_type() {
        return read_type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Must run after setRead_type. A null or empty type gives -1; otherwise the type is compared
     * case-sensitively with ReportType constant names. For example, "QUICK" yields 2, while an
     * unmatched value such as "quick" leaves position as it was, which is 0 on a fresh object.
     */
    public void setPosition() {
        if (TextUtils.isEmpty(read_type)){
            position=-1;
            return;
        }

        if (TextUtils.equals(read_type, ReportType.NORMAL.name())){
            position=3;//3是普通的位置
        }else if (TextUtils.equals(read_type, ReportType.QUICK.name())){
            position=2;//2是闪电的位置
        }else if (TextUtils.equals(read_type,ReportType.URGENT.name())){
            position=1;//1是急速的位置
        }

    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRead_type(String read_type) {
        this.read_type = read_type;
    }

    @Override
    public String toString() {
        return "EcgServiceModel{" +
                "read_type='" + read_type + '\'' +
                ", enable=" + enable +
                ", price=" + price +
                ", position=" + position +
                '}';
    }
}
