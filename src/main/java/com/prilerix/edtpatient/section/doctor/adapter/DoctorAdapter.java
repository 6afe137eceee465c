/*
 * Fills a list of doctor rows from a list of DoctorBean, reusing row views through a ViewHolder
 * kept in each view's tag. For each row, getView writes the text fields and loads the avatar. It
 * then runs applyServices, which sets the bean's chat and VIP flags from its service list, and
 * reads those flags to pick each service's icon, label and price visibility. A click on a row
 * opens that doctor's detail, keyed by the doctor's huid. setDoctors swaps the list and refreshes
 * the views.
 */
package com.prilerix.edtpatient.section.doctor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.ServiceModel;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

    /**
     * Backing list, read directly by getCount and getView. It must be non-null; setDoctors
     * replaces it.
     */
    private List<DoctorBean> doctors;

    public DoctorAdapter(List<DoctorBean> doctors, boolean isChoose) {
        this.doctors = doctors;
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder is stored as the tag. A recycled row gets its
        // holder back from the tag, so the view lookups run only once per row view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_doctor, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DoctorBean doctor = doctors.get(position);
        holder.mTvItemDoctorName.setText(doctor.getName());

        // The skill line always begins with the same fixed label. A null or empty skill shows a
        // placeholder after the label instead of a blank.
        if (TextUtils.isEmpty(doctor.getSkill())) {
            holder.mTvItemDoctorDesp.setText("擅长：暂无");
        } else {
            holder.mTvItemDoctorDesp.setText("擅长：" + doctor.getSkill());
        }

        holder.mTvItemDoctorDepartment.setText(doctor.getDept_name());
        holder.mTvItemDoctorHosp.setText(doctor.getHosp_name());
        // An exception while reading or showing the title is printed, and the rest of the row
        // still binds.
        try {
            holder.mTvItemDoctorTitle.setText(doctor.getTitle_t());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AvatarLoader.loadDoctorAvatarCompat(doctor, parent.getContext(), holder.mIvDoctorItemIcon);
        // This must run before the chat and VIP checks below, because it sets the flags those
        // checks read.
        applyServices(doctor);

        // With chat open, the row shows the blue icon and the price. Otherwise it shows the grey
        // icon and the closed text, and the price is removed from the layout, not just hidden.
        if (doctor.isOpenChat()) {
            holder.mIvChatLable.setImageResource(R.drawable.inquiry_blue);
            holder.mTvChatType.setText(R.string.chat_nomal);
            holder.mTvChatPrice.setVisibility(View.VISIBLE);
        } else {
            holder.mIvChatLable.setImageResource(R.drawable.inquiry_display_gray);
            holder.mTvChatType.setText(R.string.chat_close);
            holder.mTvChatPrice.setVisibility(View.GONE);
        }

        if (doctor.isOpenVChat()) {
            holder.mIvVipLable.setImageResource(R.drawable.vip_blue);
            holder.mTvVipType.setText(R.string.chat_vip);
            holder.mTvVipPrice.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVipLable.setImageResource(R.drawable.vip_gray);
            holder.mTvVipType.setText(R.string.chat_close);
            holder.mTvVipPrice.setVisibility(View.GONE);
        }

        // The follow marker takes up no space when the doctor is not followed.
        holder.mTvFollow.setVisibility(doctor.isFollow() ? View.VISIBLE : View.GONE);

        // The listener captures this row's doctor, so a click always acts on the doctor bound to
        // this view, even after it is recycled.
        convertView.setOnClickListener(view -> {
            if (TextUtils.equals("baidu", "dongxin")) {
                Intent intent = new Intent(parent.getContext(), DoctorInfoActivity.class);
                intent.putExtra("huid", doctor.getHuid());
                parent.getContext().startActivity(intent);

            } else {
                MeasureRouter.navigateWithParams("/main/doctor/detail",
                        "huid",
                        doctor.getHuid());
            }
        });
        return convertView;
    }

    /**
     * Turns on the chat or VIP flag for each enabled CHAT or VCHAT service. It only ever sets
     * flags to true, so a flag that is already on stays on; a null or empty list leaves the bean
     * as it is. Example: the services [CHAT enabled, VCHAT disabled] set openChat and leave
     * openVChat unchanged.
     */
    private void applyServices(DoctorBean doctor) {
        List<ServiceModel> services = doctor.getServices();
        if (services == null || services.isEmpty()) {
            return;
        }

        for (ServiceModel service : services) {
            if (TextUtils.equals(service.getService_type(), "VCHAT") && service.isEnable()) {
                doctor.setOpenVChat(true);
            }
            if (TextUtils.equals(service.getService_type(), "CHAT") && service.isEnable()) {
                doctor.setOpenChat(true);
            }
        }
    }

    /**
     * Holds the row's views so that getView does not look them up again for a recycled row.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_doctor_item_icon)
        RoundedImageView mIvDoctorItemIcon;
        @InjectView(R.id.tv_item_doctor_name)
        TextView mTvItemDoctorName;
        @InjectView(R.id.tv_item_doctor_desp)
        TextView mTvItemDoctorDesp;
        @InjectView(R.id.tv_item_doctor_department)
        TextView mTvItemDoctorDepartment;
        @InjectView(R.id.tv_item_doctor_title)
        TextView mTvItemDoctorTitle;
        @InjectView(R.id.iv_chat_lable)
        ImageView mIvChatLable;
        @InjectView(R.id.tv_chat_type)
        TextView mTvChatType;
        @InjectView(R.id.tv_chat_price)
        TextView mTvChatPrice;
        @InjectView(R.id.iv_vip_lable)
        ImageView mIvVipLable;
        @InjectView(R.id.tv_vip_type)
        TextView mTvVipType;
        @InjectView(R.id.tv_vip_price)
        TextView mTvVipPrice;
        @InjectView(R.id.tv_item_doctor_hosp)
        TextView mTvItemDoctorHosp;
        @InjectView(R.id.rl_p_quiz_icon)
        LinearLayout mRlPQuizIcon;
        @InjectView(R.id.tv_follow)
        TextView mTvFollow;
        @InjectView(R.id.ll_stick_header)
        LinearLayout mLlStickHeader;
        @InjectView(R.id.tv_stick_header)
        TextView mTvStickHeader;

        /**
         * Butter Knife fills each annotated field with the child view of that id inside the row.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Replaces the list as given and redraws the rows. Later changes to that list show up on the
     * next redraw.
     */
    public void setDoctors(List<DoctorBean> doctors) {
        this.doctors = doctors;
        notifyDataSetChanged();
    }
}
