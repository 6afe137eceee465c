package com.prilerix.edtpatient.section.coupons;

/**
 * Coupon service categories.
 */
public enum CouponServiceType {
    /**
     * The constant names are the category labels, so name() returns the label text.
     */
    人工读图, 急救服务, 绿色通道, 咨询服务, 产品通用
}
