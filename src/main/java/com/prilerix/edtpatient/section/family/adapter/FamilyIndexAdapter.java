/*
 * Binds FamilyItemBean records to rows of a RecyclerView, in one of two looks chosen by the style
 * given to the constructor. createItemViewHolder inflates each row and applies the look.
 * MyViewHolder injects its views with ButterKnife. bindItem fills in name, phone, avatar, date and
 * relation, plus a status label when style is not 1. Because rows are recycled, bindItem blanks
 * the text fields and icon before filling them from the current item.
 */
package com.prilerix.edtpatient.section.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.family.activity.FamilyAssociateActivity;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.base.UserPhoneBean;
import com.prilerix.framework_common.bean.patient.family.FamilyItemBean;
import com.prilerix.framework_common.display.AvatarLoader;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;

public class FamilyIndexAdapter extends BaseRecyclerAdapter<FamilyItemBean> {

    /**
     * This constructor leaves style at its default of 0, which gives white rows with the status
     * label shown.
     */
    public FamilyIndexAdapter(Context context) {
        super(context);
    }
    // 1 = card style without the status label
    private int style;
    public FamilyIndexAdapter(Context context, int style) {
        super(context);
        this.style = style;
    }
    @Override
    public BaseRecyclerAdapter<FamilyItemBean>.ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching gives the view layout params of the
        // parent's type. The cast to RecyclerView.LayoutParams below relies on that.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_family_index, parent, false);
        // Style 1 gives a rounded background with 25 dp left and 12 dp right margins. Any other
        // value gives a plain white background with the inflated margins.
        if (style == 1) {
            inflate.setBackground(context.getResources().getDrawable(R.drawable.shape_solid_cir_14_white_gray));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dip2px(context, 25.0F), 0, DensityUtils.dip2px(context, 12.0F), 0);
        } else {
            inflate.setBackgroundColor(Color.WHITE);
        }
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<FamilyItemBean>.ItemViewHolder {

        @InjectView(R.id.riv_icon)
        RoundedImageView mRivIcon;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_phone)
        TextView mTvPhone;
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.tv_associate)
        TextView mTvAssociate;
        @InjectView(R.id.tv_status)
        TextView mTvStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(final FamilyItemBean item, int position) {
            // A recycled holder still shows the previous item's values, so these are reset first.
            // Anything the current item lacks then stays blank, and a null user keeps the
            // placeholder icon.
            mTvName.setText("");
            mTvPhone.setText("");
            mRivIcon.setImageResource(R.drawable.icon);
            mTvDate.setText("");
            mTvAssociate.setText("");

            UserPhoneBean user = item.getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getName())) mTvName.setText(user.getName());
                if (!TextUtils.isEmpty(user.getPhone())) mTvPhone.setText(user.getPhone());
                // The avatar is loaded through AvatarLoader using the user's sex, image and huid,
                // with the image turned into a String by concatenation.
                AvatarLoader.loadAvatar(context, mRivIcon, user.getSex(), "" + user.getImage(), user.getHuid());
            }

            if (!TextUtils.isEmpty(item.getUpdate_time())) {
                String reformatDate = null;
                try {
                    // If the time cannot be parsed, the exception is logged, reformatDate stays
                    // null and the date field stays blank.
                    reformatDate = DateUtil.reformatDate(item.getUpdate_time(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(reformatDate)) mTvDate.setText(reformatDate);
            }
            String relationText = null;
            try {
                // valueOf matches the relation string exactly against RELATION constant names. A
                // string with no match throws IllegalArgumentException, which is logged, and the
                // relation field is left blank.
                relationText = FamilyItemBean.RELATION.valueOf(item.getRelation_type()).getContent();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(relationText)) mTvAssociate.setText(relationText);
            // Style 1 hides the status with INVISIBLE, which keeps the label's space in the row so
            // the layout does not shift.
            if (style != 1) {
                mTvStatus.setVisibility(View.VISIBLE);
                String text = null;
                try {
                    // This uses the same valueOf lookup against STATUS constant names, with the
                    // same handling of names that have no match.
                    text = FamilyItemBean.STATUS.valueOf(item.getStatus()).getContent();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(text)) mTvStatus.setText(text);
                // Only the CREATED status becomes a blue label with white text. Clicking it opens
                // FamilyAssociateActivity for this item's id, passed as a String.
                if (FamilyItemBean.STATUS.CREATED.name().equals(item.getStatus())) {
                    mTvStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_solid_cir_10_blue));
                    mTvStatus.setTextColor(context.getResources().getColor(R.color.white));
                    mTvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FamilyAssociateActivity.start(context, "" + item.getId());
                        }
                    });
                } else {
                    // Every other status undoes all three settings, because a recycled row may
                    // still carry the CREATED look and click listener.
                    mTvStatus.setBackground(null);
                    mTvStatus.setTextColor(context.getResources().getColor(R.color.gray_dark));
                    mTvStatus.setOnClickListener(null);
                }
            } else {
                mTvStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

}
