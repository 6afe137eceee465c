package com.prilerix.framework_common.bean.patient.shop;

import java.util.List;

/**
 * 服务卡详情，note 为 HTML 说明。
 */
public class ShopCardDetailBean {
    private String huid;
    private String name;
    private String title;
    private String image;
    private String price;
    private String marked_price;
    private String note;
    private List<ShopProdSkusBean> skus;

    public String getHuid() {
        return huid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getMarked_price() {
        return marked_price;
    }

    public String getNote() {
        return note;
    }

    public List<ShopProdSkusBean> getSkus() {
        return skus;
    }
}
