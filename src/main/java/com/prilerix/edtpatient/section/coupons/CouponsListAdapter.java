/*
 * Draws coupon cards for a ListView. Each row shows the value and the threshold truncated to one
 * decimal, the name, the category, a background chosen by the coupon's colour string, and the
 * validity period. A row counts as selected when its huid equals the note in the host activity's
 * orderType, and drawing a selected row posts its CouponViewModel on the EventBus. The disabled,
 * decoratorType and selectable setters change how every row is styled, and subclasses decide what
 * a click does through onCouponClick. setCoupons replaces the list and triggers a redraw.
 */
package com.prilerix.edtpatient.section.coupons;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay_override.PaySelectActivity;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.DecoratorTypeEnum;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class CouponsListAdapter extends BaseAdapter {
    private List<CouponsBean> coupons;
    private boolean disabled;// Disable use. Note: it's not disable selection
    private DecoratorTypeEnum decoratorType;// The reason to disable
    /**
     * When false, every row hides its selection mark, whatever the other flags say.
     */
    private boolean selectable = true;
    /**
     * Stays 0 until setFrom is called. A value of 3 makes getView read the note from
     * PaySelectActivity; any other value reads it from MyCouponsActivity.
     */
    private int from;

    public void setDecoratorType(DecoratorTypeEnum decoratorType) {
        this.decoratorType = decoratorType;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        // A null list, before setCoupons runs, counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public CouponsBean getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // An inflated row keeps its ViewHolder in the tag and a recycled row reuses it. Anything
        // not set below keeps the value from the row's previous position.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_coupons, null);
            vh = new ViewHolder(convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final CouponsBean coupon = coupons.get(position);
        // The view model supplies the name, category and colour, and it is also the object handed
        // to clicks and to the EventBus.
        final CouponViewModel model = new CouponViewModel(coupon);

        vh.tvCouponsValue.setText("￥"+formatMoney(coupon.getValue()));
        vh.tvCouponsCriteria.setText("满"+formatMoney(coupon.getCriteria())+"元可用");

        vh.tvCouponsArea.setText(model.getName());
        vh.tvCouponType.setText(model.getCategory());


        // Only the four listed colour strings change the background; any other colour keeps the
        // background the recycled view already had.
        if ("52bde7".equals(model.getColor())) {
            vh.flCouponBg.setBackgroundResource(R.drawable.coupon_service_consulting);
        } else if ("6699ff".equals(model.getColor())) {
            vh.flCouponBg.setBackgroundResource(R.drawable.coupon_general);
        } else if ("ffbf05".equals(model.getColor())) {
            vh.flCouponBg.setBackgroundResource(R.drawable.coupon_service_ecg);
        } else if ("53d4b8".equals(model.getColor())) {
            vh.flCouponBg.setBackgroundResource(R.drawable.coupon_service_green);
        }


        try {
            // The period is the first ten characters of the creation time followed by the expiry
            // date. A null or shorter creation time throws, is caught, and skips both the period
            // text and the type label colour.
            String createDate = coupon.getCreate_time().substring(0, 10);
            vh.tvCouponsTime.setText(createDate+" - "+coupon.getExpire_date());
            vh.tvCouponType.setBackgroundColor(Color.parseColor("#" + model.getColor()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新当前选中的优惠券的状态
        try {
            String currentCouponId=null;
            // The cast must match the host type chosen by from. A wrong cast or a null orderType
            // throws and is caught, which leaves the mark as the recycled row had it.
            if (from == 3) {
                currentCouponId=((PaySelectActivity) parent.getContext()).orderType.getNote();
            } else {
                currentCouponId=((MyCouponsActivity) parent.getContext()).orderType.getNote();
            }

            if (TextUtils.equals(currentCouponId,coupon.getHuid())) {
                vh.ivCouponsSelect.setBackgroundResource(R.drawable.coupons_selecte_on);
                // Each bind of the selected row posts it again, and CouponsFragment.onEvent adopts
                // it as the current choice.
                EventBus.getDefault().post(model);
            } else {
                vh.ivCouponsSelect.setBackgroundResource(R.drawable.coupons_selecte_down);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabled rows are greyed and lose their selection mark. The used and expired decorators
        // pick the badge image, and invisible hides the badge.
        if (disabled) {
            if (decoratorType != DecoratorTypeEnum.invisible) {
                if (decoratorType == DecoratorTypeEnum.used) {
                    vh.ivCouponsDisable.setImageResource(R.drawable.coupon_use);
                    vh.ivCouponsDisable.setVisibility(View.VISIBLE);
                } else if (decoratorType == DecoratorTypeEnum.expired) {
                    vh.ivCouponsDisable.setImageResource(R.drawable.coupon_overdue);
                    vh.ivCouponsDisable.setVisibility(View.VISIBLE);

                }
            }
            vh.ivCouponsDisable.setVisibility(decoratorType == DecoratorTypeEnum.invisible ? View.GONE : View.VISIBLE);
            vh.flCouponBg.setBackgroundResource(R.drawable.coupon_service_gray);
            vh.tvCouponType.setBackgroundColor(Color.parseColor("#c4c4c4"));
            vh.ivCouponsSelect.setVisibility(View.GONE);
        }

        if(!selectable){
            vh.ivCouponsSelect.setVisibility(View.GONE);
        }


        // A new listener on each bind captures this position's coupon and model, so a recycled
        // view reports the row it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CouponsListAdapter.this.onCouponClick(coupon.getHuid(), model);
            }
        });

        return convertView;

    }

    /**
     * Parses the string as a double, truncates it to one decimal and removes ".0". For example,
     * "12.37" becomes "12.3", "20" becomes "20" and "8.05" becomes "8". A null or non-numeric
     * string throws, and getView calls this outside its try blocks.
     */
    private String formatMoney(String money) {
        Double moneyD = Double.valueOf(money);
        //保留小数点后1位，其余直接舍去
        return BigDecimal.valueOf(moneyD).setScale(1, BigDecimal.ROUND_DOWN).toString().replace(".0","");

    }

    /** Called when a coupon item is clicked */
    public abstract void onCouponClick(String couponId, CouponViewModel couponViewModel);

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onSelectionChanged(boolean selected) {
    }

    public void setCoupons(List<CouponsBean> coupons) {
        // Keeps the caller's list reference and redraws every visible row.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setFrom(int from) {
        this.from = from;
    }

    static class ViewHolder {
        @InjectView(R.id.fl_coupon_bg)
        FrameLayout flCouponBg;
        @InjectView(R.id.tv_coupons_value)
        TextView tvCouponsValue;
        @InjectView(R.id.tv_coupons_criteria)
        TextView tvCouponsCriteria;
        @InjectView(R.id.tv_coupons_area)
        TextView tvCouponsArea;
        @InjectView(R.id.tv_coupon_type)
        TextView tvCouponType;
        @InjectView(R.id.tv_coupons_time)
        TextView tvCouponsTime;
        @InjectView(R.id.iv_coupons_select)
        ImageView ivCouponsSelect;
        @InjectView(R.id.iv_coupons_disable)
        ImageView ivCouponsDisable;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
