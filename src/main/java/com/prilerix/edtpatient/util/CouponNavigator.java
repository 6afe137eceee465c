package com.prilerix.edtpatient.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.prilerix.edtpatient.section.coupons.CardDetailActivity;
import com.prilerix.framework_common.listener.ConfirmClickListener;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.enums.ReportType;

import java.util.List;

/**
 * 卡券详情的打开、卡券支付确认和联系人号码选择。
 */
public class CouponNavigator {

    public static void open(Activity activity, CouponsBean coupon) {
        CardDetailActivity.start(activity, coupon);
    }

    /**
     * 按 huid 打开卡券详情，由详情页加载卡券
     */
    public static void open(Context context, String couponHuid) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtra("huid", couponHuid);
        context.startActivity(intent);
    }

    /**
     * 卡券支付确认：which 为 0 时放弃，为 1 时确认支付
     */
    public static void showPayDialog(Context context, ReportType orderType, CouponsBean coupon,
                                     final ConfirmClickListener listener) {
        String couponName = coupon == null ? "" : coupon.getName();
        new AlertDialog.Builder(context)
                .setTitle("确认支付")
                .setMessage("将使用「" + couponName + "」支付" + orderType.getDisplayName() + "，是否确认？")
                .setCancelable(false)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }
                })
                .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                })
                .show();
    }

    /**
     * 联系人有多个号码时选择其一，填入号码和姓名
     */
    public static void showPhoneChooser(Context context, final List<String> phones, final String name,
                                        final EditText phoneEdit, final EditText nameEdit) {
        new AlertDialog.Builder(context)
                .setTitle("选择号码")
                .setItems(phones.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        phoneEdit.setText(phones.get(which));
                        nameEdit.setText(name);
                    }
                })
                .show();
    }
}
