/*
 * Serializable holder for payment order data, in which every value is kept as a String behind
 * plain getters and setters. The first group of fields holds trade number, subject, body, fee,
 * partner, notify URL, timestamp, nonce and signature. The second group holds order details such
 * as id, name, pay and order times, price, status, doctor, hospital and remark. No field is
 * validated or converted, so amounts such as totalFee and price stay in whatever text form the
 * setter received.
 */
package com.prilerix.edtpatient.section.pay.bean;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances still deserialize while this value stays the same;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String outTradeNo;
    private String subject;
    private String sign;
    private String totalFee;
    private String nonceStr;
    private String body;
    private String partner;
    private String timestamp;
    private String notifyUrl;


    /**
     * Every getter returns null until its setter is called, since no field has a default.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getPartner() {
        return partner;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    /**
     * These setters take snake_case parameter names but store into the camelCase fields.
     */
    public void setOutTradeNo(String out_trade_no) {
        outTradeNo = out_trade_no;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTotalFee(String total_fee) {
        totalFee = total_fee;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setNotifyUrl(String notify_url) {
        notifyUrl = notify_url;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonceStr(String noncestr) {
        nonceStr = noncestr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 心电咨询下单时借这些字段携带心电信息，见 ShowEcgNewActivity.buildPayParams
     */
    private String orderId;
    private String orderName;
    private String payTime;
    private String price;
    private String status;
    private String orderTime;
    private String doctorName;
    private String hospital;
    private String remark;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
