package com.prilerix.edtpatient.section.pay;

import java.io.Serializable;

/**
 * One tab of a coupon, card or order list: its title and the query it shows (status, serverKey
 * for the purpose, price, hint for the doctor, tip for the team). selected opens the tab first,
 * and selectDisabled makes its coupons not selectable for payment.
 */
public class CardFilter implements Serializable {
    public String title;
    public String status;
    public String serverKey;
    public String price;
    public String hint;
    public String tip;
    public boolean selected;
    public boolean selectDisabled;
}
