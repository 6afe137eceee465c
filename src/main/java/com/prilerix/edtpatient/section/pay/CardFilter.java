package com.prilerix.edtpatient.section.pay;

import java.io.Serializable;

/**
 * One tab of a coupon, card or order list: its title and the query it shows. Coupon tabs use
 * status, serverKey / orderType, price, hint, tip and extraParam; card tabs the card* fields and
 * validity; label is the service label of its cards. selected opens the tab first, and
 * selectDisabled makes its coupons not selectable for payment.
 */
public class CardFilter implements Serializable {
    public String title;
    public String status;
    public String serverKey;
    public String orderType;
    public String price;
    public String hint;
    public String tip;
    public String extraParam;
    public String label;
    public String validity;
    public String cardName;
    public String cardCategory;
    public String cardStatus;
    public String cardSource;
    public boolean selected;
    public boolean selectDisabled;
}
