/*
 * Binds a list of CouponsBean into card rows for a RecyclerView, with an optional patient header
 * drawn on every card. setCoupons and setPatient each replace their data and rebind all rows, and
 * setOnItemClickListener supplies the click callback. Each bind picks one of two looks from the
 * coupon's daily reuse value. A card with a value of zero or more shows an expiry date, a name and
 * an amount whose unit depends on the coupon type. A card with a negative value shows only its
 * name on the ordinary background.
 */
package com.prilerix.edtpatient.section.coupons.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.framework_model.patient.utils.NumberFormatUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CouponCardAdapter extends RecyclerView.Adapter<CouponCardAdapter.CouponCardViewHolder> {


    private List<CouponsBean> coupons;
    private Context context;
    private EhPatient patient;

    public CouponCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so the adapter is usable before setCoupons.
        return coupons == null ? 0 : coupons.size();
    }


    /**
     * Read at bind time, so a listener set after rows are bound only takes effect once those rows
     * are bound again.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(CouponCardViewHolder viewHolder, final int position) {
        CouponsBean item = coupons.get(position);
        if (patient != null){
            // Done only when a patient was set; bindPatientHeader also skips patients without a
            // name, so in that case the header views keep their previous content.
            bindPatientHeader(patient,viewHolder);
        }
        // Zero counts as the preferential look; only negative values fall to the ordinary card in
        // the else branch.
        if (item.getDaily_reuse() >= 0) {
            viewHolder.cardView.setBackgroundResource(R.drawable.preferential_card_bg);
            viewHolder.cardDate.setVisibility(View.VISIBLE);
            // The string resource is a format pattern and gets the expiry date as its one
            // argument.
            viewHolder.cardDate.setText(String.format(context.getResources().getString(R.string.coupon_card_expire_date), item.getExpire_date()));
            if(TextUtils.isEmpty(item.getName())){
                // An empty or null name falls back to this fixed title; otherwise the name is
                // trimmed before display.
                viewHolder.cardName.setText("心电图金卡");
            }else{
                viewHolder.cardName.setText(item.getName().trim());
            }

            viewHolder.couponContent.setVisibility(View.VISIBLE);
            viewHolder.couponUnit.setVisibility(View.VISIBLE);
            viewHolder.remainTimes.setVisibility(View.VISIBLE);
            viewHolder.charge.setVisibility(View.GONE);
            if ("RATE".equals(item.getCoupon_type())) {
                // The rate is scaled by ten for display with the 折 unit, e.g. a rate of 0.85
                // becomes 8.5 before formatDecimal.
                viewHolder.couponContent.setText(NumberFormatUtils.formatDecimal(item.getRate()*10.0));
                viewHolder.couponUnit.setText("折");
                viewHolder.remainTimes.setText(context.getResources().getString(R.string.coupon_card_type_rate));
            } else if ("CASH".equals(item.getCoupon_type())) {
                // The value goes through Double.valueOf so formatDecimal can format it as a
                // decimal shown in 元.
                viewHolder.couponContent.setText(NumberFormatUtils.formatDecimal(Double.valueOf(item.getValue())));
                viewHolder.couponUnit.setText("元");
                viewHolder.remainTimes.setText(context.getResources().getString(R.string.coupon_card_type_cash));
            } else if ("TIME".equals(item.getCoupon_type())) {
                // The remaining use count is shown as plain text with the 次 unit; coupon types
                // other than RATE, CASH and TIME set none of these three texts.
                viewHolder.couponContent.setText(item.getTimes()+"");
                viewHolder.couponUnit.setText("次");
                viewHolder.remainTimes.setText(context.getResources().getString(R.string.coupon_card_type_num));
            }
        } else {
            // The ordinary look hides the date, amount, unit and type text that the preferential
            // branch shows.
            viewHolder.cardView.setBackgroundResource(R.drawable.card_ordinary);
            viewHolder.cardDate.setVisibility(View.GONE);
            viewHolder.couponContent.setVisibility(View.GONE);
            viewHolder.couponUnit.setVisibility(View.GONE);
            viewHolder.remainTimes.setVisibility(View.GONE);
            viewHolder.cardName.setText(item.getName());
        }

        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one looked up at
                    // click time.
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    @Override
    public CouponCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_card_list, viewGroup, false);
        return new CouponCardViewHolder(itemView);
    }

    public class CouponCardViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardView;
        RoundedImageView userIcon;
        TextView userName;
        TextView cardName;
        TextView cardDate;
        TextView couponContent;
        TextView couponUnit;
        TextView remainTimes;
        TextView charge;

        /**
         * Looks up every child view once per holder so binding only sets text, visibility and
         * backgrounds.
         */
        public CouponCardViewHolder(View itemView) {
            super(itemView);
            cardView = (RelativeLayout) itemView.findViewById(R.id.cv_card);
            userIcon = (RoundedImageView) itemView.findViewById(R.id.civ_user_icon);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            cardName = (TextView) itemView.findViewById(R.id.tv_card_name);
            cardDate = (TextView) itemView.findViewById(R.id.tv_card_data);
            couponContent = (TextView) itemView.findViewById(R.id.tv_card_coupon_content);
            couponUnit = (TextView) itemView.findViewById(R.id.tv_card_coupon_unit);
            remainTimes = (TextView) itemView.findViewById(R.id.tv_remain_times);
            charge = (TextView) itemView.findViewById(R.id.tv_charge);

        }
    }

    /**
     * 设置卡包显示的患者头像
     */
    private void bindPatientHeader(EhPatient patient,CouponCardViewHolder holder) {
        // Returns early without touching the holder when there is no patient detail or no name.
        if (patient == null || patient.getBean() == null) {
            return;
        }
        if (TextUtils.isEmpty(patient.getBean().getName())){
            return;
        }
        EhPatientDetail patientDetail = patient.getBean();


        holder.userName.setText(patient.getBean().getName());

        // The avatar is loaded from the patient detail into the round icon view.
        AvatarLoader.loadPatientAvatar(patientDetail,context,holder.userIcon);
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
        // Rebinds every row, which also redraws the patient header on each card.
        notifyDataSetChanged();
    }

    public void setPatient(EhPatient patient) {
        this.patient = patient;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
