package com.prilerix.framework_common.bean.patient.shop;

import java.io.Serializable;

/**
 * 商城的一张服务卡：source 为来源（SOURCE），source_uri 为微信小程序的页面路径。
 */
public class ShopCardBean implements Serializable {
    private String huid;
    private String name;
    private String title;
    private String image;
    private String price;
    private String marked_price;
    private boolean is_hot;
    private String source;
    private String source_uri;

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

    public boolean isIs_hot() {
        return is_hot;
    }

    public String getSource() {
        return source;
    }

    public String getSource_uri() {
        return source_uri;
    }

    public enum SOURCE {
        PLATFORM, WX_MINIAPP
    }
}
