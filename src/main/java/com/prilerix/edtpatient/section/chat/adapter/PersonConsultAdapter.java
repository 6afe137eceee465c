package com.prilerix.edtpatient.section.chat.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.ChatStatusEnum;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ListView adapter for one-to-one consults. dateFormat is filled in during construction through
 * the service component, before any getView.
 */
public class PersonConsultAdapter extends BaseAdapter {

    /**
     * Public so the injector can assign it.
     */
    public SimpleDateFormat dateFormat;


    private List<PatientsConsultChatModel> models;

    public PersonConsultAdapter() {
        super();
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

    /**
     * The listener is accepted but not stored.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
    }

    public void setData(List<PatientsConsultChatModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return models != null && !models.isEmpty() ? models.size() : 0;
    }

    @Override
    public PatientsConsultChatModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.item_person_consult, null);
        if (convertView != null) {
            view = convertView;
        }

        final RelativeLayout mRl_item_quiz_rect = (RelativeLayout) view.findViewById(R.id.rl_item_quiz_rect);
        final TextView nameView = (TextView) view.findViewById(R.id.item_quiz_p_name);
        final TextView item_quiz_p_des = (TextView) view.findViewById(R.id.item_quiz_p_des);
        final TextView item_quiz_p_date = (TextView) view.findViewById(R.id.item_quiz_p_date);
        final TextView item_quiz_p_time = (TextView) view.findViewById(R.id.item_quiz_p_time);
        final TextView titleView = (TextView) view.findViewById(R.id.item_quiz_titles);
        final TextView item_quiz_status = view.findViewById(R.id.item_quiz_status_going);

        final RoundedImageView mIv_p_quiz_icon = view.findViewById(R.id.iv_p_quiz_icon);

        nameView.setTextColor(Color.parseColor("#323232"));
        item_quiz_p_des.setTextColor(Color.parseColor("#939393"));
        item_quiz_p_date.setTextColor(Color.parseColor("#888888"));
        // Each view is looked up by id on every call; no holder is cached.
        PatientsConsultChatModel patientsConsultChatModel = models.get(position);
        long timeInMillis = System.currentTimeMillis();
        final PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(patientsConsultChatModel);
        if (patientsConsultChatModel.getDoctor() != null) {
            AvatarLoader.loadDoctorAvatar(patientsConsultChatModel.getDoctor(), parent.getContext(), mIv_p_quiz_icon);
            nameView.setText(patientsConsultChatModel.getDoctor().getName());
        }
        try {
            // Started is checked before the paid step. Otherwise the badge is hidden and the time
            // shown.
            if (manage.isChatStarted()) {
                item_quiz_status.setText("进行中");
                item_quiz_status.setVisibility(View.VISIBLE);
                item_quiz_p_time.setVisibility(View.GONE);
            } else if (manage.isOnPaidStep()) {
                item_quiz_status.setText("待咨询");
                item_quiz_status.setVisibility(View.VISIBLE);
                item_quiz_p_time.setVisibility(View.GONE);
            } else {
                item_quiz_status.setVisibility(View.GONE);
                item_quiz_p_time.setVisibility(View.VISIBLE);
            }
            Date date = new Date(patientsConsultChatModel.getLastTime());
            String format = dateFormat.format(date);
            // Keeps only the text before the first space of the formatted value. Without a space,
            // indexOf returns -1, substring throws, and the rest of this block is skipped.
            String substring = format.substring(0, format.indexOf(" "));
            item_quiz_p_date.setText(substring);
            // A null doctor throws here, which skips the today check below.
            titleView.setText(patientsConsultChatModel.getDoctor().getTitle_t());

            Date today = new Date(timeInMillis);
            // Compares local calendar day, month and year. A same-day time is shown as "今天"
            // instead of the date.
            if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && date.getDate() == today.getDate()) {
                item_quiz_p_date.setText("今天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the block above, so for a lastTime of 0 this overwrites the date derived from
        // epoch 0. The last flow's create_time is parsed with the same injected format.
        if (patientsConsultChatModel.getLastTime() == 0) {
            try {
                String create_time = patientsConsultChatModel.getLast_flow().getCreate_time();
                Date createDate = dateFormat.parse(create_time);
                create_time = create_time.substring(0, create_time.indexOf(" "));
                item_quiz_p_date.setText(create_time);
                Date today = new Date(timeInMillis);
                if (createDate.getYear() == today.getYear() && createDate.getMonth() == today.getMonth() && createDate.getDate() == today.getDate()) {
                    item_quiz_p_date.setText("今天");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (patientsConsultChatModel.getUnreadMsgCount() > 0) {
                mRl_item_quiz_rect.setVisibility(View.VISIBLE);
            } else {
                mRl_item_quiz_rect.setVisibility(View.GONE);
            }
            if (patientsConsultChatModel.getDoctor() != null) {
                String hosp_name = patientsConsultChatModel.getDoctor().getHosp_name();
                String dept_name = patientsConsultChatModel.getDoctor().getDept_name();
                hosp_name = TextUtils.isEmpty(hosp_name) ? "" : hosp_name;
                dept_name = TextUtils.isEmpty(dept_name) ? "" : dept_name;
                // Hospital and department are joined by two tabs, and a missing part becomes an
                // empty string.
                item_quiz_p_des.setText(hosp_name + "\t\t" + dept_name);
            }
            // The PAID label replaces the hospital line, so this check must stay last.
            if (manage.getStatusEnum() == ChatStatusEnum.PAID) {
                item_quiz_p_des.setText("对话已支付请发起咨询");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public interface OnChangeListener {
    }
}
