/*
 * Wraps a CouponsBean with a color string, a category string and a name taken from it, all held in
 * public fields that the setters also write. The CouponsBean constructor picks color, tag and
 * category in one switch over the coupon's scope, then copies the coupon name. The no-argument
 * constructor leaves every field null.
 */
package com.prilerix.edtpatient.coupon;

import com.prilerix.edtpatient.section.coupons.CouponServiceType;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import java.io.Serializable;

public class CouponViewModel implements Serializable {
    /**
     * The wrapped coupon as passed in; null after the no-argument constructor.
     */
    public CouponsBean coupon;

    public String name;
    public String color;
    public String category;

    public CouponViewModel() {
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public void setTag(CouponServiceType tag) {
    }

    public String getCategory() {
        return category;
    }

    /**
     * A null coupon throws NullPointerException, since getScope() is read first. The name always
     * ends up as coupon.getName(), because setName runs after the switch and replaces whatever a
     * case set.
     */
    public CouponViewModel(CouponsBean coupon) {
        this.coupon = coupon;
        // Color, tag and category depend on the coupon scope written in hex
        switch (Integer.toHexString(coupon.getScope())) {
            case "8ffff":
                setColor("ffbf05");
                setTag(CouponServiceType.人工读图);
                setCategory("服务类");
                break;

            case "200001":
                setColor("52bde7");
                setCategory("服务类");
                setTag(CouponServiceType.绿色通道);
                break;
            case "200002":
                setColor("52bde7");
                setTag(CouponServiceType.绿色通道);
                setCategory("服务类");
                break;
            case "200004":
                setColor("52bde7");
                setTag(CouponServiceType.绿色通道);
                setCategory("服务类");
                break;

            case "200003":
                setColor("52bde7");
                setTag(CouponServiceType.绿色通道);
                setCategory("服务类");
                break;

            case "100001":
                setColor("52bde7");
                setTag(CouponServiceType.咨询服务);
                setCategory("服务类");
                break;

            case "100002":
                setColor("52bde7");
                setTag(CouponServiceType.咨询服务);
                setCategory("服务类");
                break;
            case "40ffff":
                setColor("52bde7");
                setTag(CouponServiceType.咨询服务);
                setCategory("服务类");
                break;
            case "10ffff":
                setColor("52bde7");
                setTag(CouponServiceType.咨询服务);
                setCategory("服务类");
                break;
            // These four scopes share one branch and get the same values as "8ffff".
            case "80002":
            case "80003":
            case "80004":
            case "80001":
                setColor("ffbf05");
                setTag(CouponServiceType.人工读图);
                setCategory("服务类");
                break;

            case "400001":
                setColor("53d4b8");
                setTag(CouponServiceType.急救服务);
                setCategory("服务类");
                break;


            // Only these three scopes give category "产品类". "40002" and "40004" get color "6699ff",
            // and "40001" gets "52bde7".
            case "40002":
                setColor("6699ff");
                setTag(CouponServiceType.产品通用);
                setCategory("产品类");
                break;

            case "40001":
                setColor("52bde7");
                setTag(CouponServiceType.产品通用);
                setCategory("产品类");
                break;

            case "40004":
                setColor("6699ff");
                setTag(CouponServiceType.产品通用);
                setCategory("产品类");
                break;

            // Any scope not listed, negatives included, gets color "53d4b8" and category "未知", and
            // the tag setter is not called.
            default:
                setColor("53d4b8");
                setName("未知");
                setCategory("未知");
                break;
        }
        setName(coupon.getName());
    }



    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }




}
