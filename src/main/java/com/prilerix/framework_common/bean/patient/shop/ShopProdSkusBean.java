package com.prilerix.framework_common.bean.patient.shop;

import java.io.Serializable;

/**
 * 商品的一个规格。
 */
public class ShopProdSkusBean implements Serializable {
    private String huid;
    private String name;
    private String brief;
    private String price;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPrice() {
        return price;
    }
}
