package com.prilerix.framework_model.patient.bean.enity;

/**
 * 下单的请求体，Gson 转成 JSON 发送。各类订单只填各自用到的字段。
 */
public class PostPayModel {
    public String pay_type;
    public String coupon_huid;
    public String cash;
    public String payable;
    public String doctor_huid;
    public String team_huid;
    public String ecg_huid;
    public String read_type;
    public String sku_huid;
    public String hw_type;
    public String city_name;
    public PostSubModel extra;
}
