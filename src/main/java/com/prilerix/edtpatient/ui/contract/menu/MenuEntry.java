/*
 * Builds the ordered list of entries for a personal menu, each with an icon, a label and a type
 * number. The result depends on whether ChannelChecker reports the channel as matched. If it does
 * not, the full menu adds a card coupon entry, an emergency entry and, when the patient has the
 * flag, a green channel entry, and places the medical record near the end. Each type value from 0
 * to 8 appears at most once, so a consumer can tell entries apart by type.
 */
package com.prilerix.edtpatient.ui.contract.menu;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.ArrayList;
import java.util.List;

public class MenuEntry {
    private int type;
    private int iconRes;
    private String label;

    /**
     * Full menu types in order: 0, 1, 2, 8 (only when the patient has the green flag), 3, 4, 5, 6,
     * 7; short menu: 1, 6, 3, 4, 5, 7.
     */
    public static List<MenuEntry> buildMenu() {
        List<MenuEntry> menus = new ArrayList<>();
        boolean fullMenu = !ChannelChecker.getInstance().isChannelMatched();
        if (fullMenu) {
            MenuEntry cardCoupon = new MenuEntry();
            cardCoupon.setIconRes(R.drawable.my_aboutme_card);
            cardCoupon.setLabel("服务卡券");
            cardCoupon.setType(0);
            menus.add(cardCoupon);
        }

        MenuEntry familyMembers = new MenuEntry();
        familyMembers.setIconRes(R.drawable.my_family);
        familyMembers.setLabel("亲情号");
        familyMembers.setType(1);
        menus.add(familyMembers);

        // Created before the branch so the same entry can be added at either position; each path
        // adds it exactly once.
        MenuEntry meHealth = new MenuEntry();
        meHealth.setIconRes(R.drawable.my_file);
        meHealth.setLabel("个人病历");
        meHealth.setType(6);

        // the short menu lists the medical record right after the family entry
        if (fullMenu) {
            MenuEntry aid120 = new MenuEntry();
            aid120.setIconRes(R.drawable.my_120);
            aid120.setLabel("急救服务");
            aid120.setType(2);
            menus.add(aid120);
            // the green channel (specialist visits), where the user's channel offers it
            EhPatientDetail patient = EhcPatientApplication.getInstance().getPatient().getBean();
            if (patient != null && patient.isHas_green()) {
                MenuEntry green = new MenuEntry();
                // Uses the same icon as the emergency entry.
                green.setIconRes(R.drawable.my_120);
                green.setLabel("绿色通道");
                green.setType(8);
                menus.add(green);
            }
        } else {
            menus.add(meHealth);
        }

        MenuEntry servicePoint = new MenuEntry();
        servicePoint.setIconRes(R.drawable.my_user);
        servicePoint.setLabel("用户管理");
        servicePoint.setType(3);
        menus.add(servicePoint);

        MenuEntry orders = new MenuEntry();
        orders.setIconRes(R.drawable.my_order);
        orders.setLabel("我的订单");
        orders.setType(4);
        menus.add(orders);

        MenuEntry faq = new MenuEntry();
        faq.setIconRes(R.drawable.my_question);
        faq.setLabel("常见问题");
        faq.setType(5);
        menus.add(faq);

        if (fullMenu) {
            menus.add(meHealth);
        }

        MenuEntry feedback = new MenuEntry();
        feedback.setIconRes(R.drawable.my_feedback);
        feedback.setLabel("意见反馈");
        feedback.setType(7);
        menus.add(feedback);
        return menus;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
