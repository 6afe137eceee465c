/*
 * ListView adapter for team consultation entries. setData replaces the list. getView reuses
 * convertView or inflates item_team_consult, looks up each view by id, and fills in the team icon
 * and name, the leader line, the last-activity date and the unread marker. The date is shown as
 * "今天" when it falls on the current calendar day. dateFormat is injected by the application's
 * service component in the constructor, and getView requires it to be set.
 */
package com.prilerix.edtpatient.section.chat.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeamConsultAdapter extends BaseAdapter {

    /**
     * Used both to format and to parse. Its output must contain a space, because getView keeps
     * only the text before the first space as the date.
     */
    public SimpleDateFormat dateFormat;


    private List<PatientsConsultChatModel> models;

    public TeamConsultAdapter() {
        super();
        EhcPatientApplication.getInstance().getServiceComponent().inject(this);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
    }

    public void setData(List<PatientsConsultChatModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list both report 0 rows, so the list can draw before setData is called.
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

        // Inflated with a null root, then replaced by convertView when one is supplied.
        View view = View.inflate(parent.getContext(), R.layout.item_team_consult, null);
        if (convertView != null) {
            view = convertView;
        }

        final RelativeLayout mRl_item_quiz_rect = (RelativeLayout) view.findViewById(R.id.rl_item_quiz_rect);
        final TextView nameView = (TextView) view.findViewById(R.id.item_quiz_p_name);
        final TextView item_quiz_p_date = (TextView) view.findViewById(R.id.item_quiz_p_date);
        final TextView item_quiz_p_time = (TextView) view.findViewById(R.id.item_quiz_p_time);
        final TextView titleView = (TextView) view.findViewById(R.id.item_quiz_titles);
        final TextView item_quiz_status = view.findViewById(R.id.item_quiz_status_going);

        final RoundedImageView mIv_p_quiz_icon = view.findViewById(R.id.iv_p_quiz_icon);

        nameView.setTextColor(Color.parseColor("#323232"));
        item_quiz_p_date.setTextColor(Color.parseColor("#888888"));
        PatientsConsultChatModel patientsConsultChatModel = models.get(position);
        long timeInMillis = System.currentTimeMillis();
        final PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(patientsConsultChatModel);
        // Team chats get the team icon and the team name, falling back to the literal "团队咨询" when
        // the name is null. Non-team rows keep whatever icon and name the view already had.
        if (manage.isTeamChat()) {
            mIv_p_quiz_icon.setImageResource(R.drawable.team_photo);
            nameView.setText(patientsConsultChatModel.getTeam().getName() != null ? patientsConsultChatModel.getTeam().getName() : "团队咨询");
        }
        // An exception anywhere in this block, for example a null team or a formatted string
        // without a space, is caught and leaves the row partly updated.
        try {
            if (manage.isChatStarted()) {
                item_quiz_status.setVisibility(View.VISIBLE);
                item_quiz_p_time.setVisibility(View.GONE);
            } else {
                item_quiz_status.setVisibility(View.GONE);
                item_quiz_p_time.setVisibility(View.VISIBLE);
            }
            Date date = new Date(patientsConsultChatModel.getLastTime());
            String format = dateFormat.format(date);
            // Keeps only the part before the first space. For formatted text "D T", the row shows
            // "D".
            String substring = format.substring(0, format.indexOf(" "));
            item_quiz_p_date.setText(substring);
            titleView.setText("组长：" + patientsConsultChatModel.getTeam().getLeader().getName());

            Date today = new Date(timeInMillis);
            // Compares year, month and day of month in the default time zone. A match replaces the
            // date text with the literal "今天".
            if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth() && date.getDate() == today.getDate()) {
                item_quiz_p_date.setText("今天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no last time, the last flow's create_time is used. It is parsed before being cut at
        // the first space, so a parse failure skips the whole update.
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
            // The unread marker shows only when at least one message is unread.
            if (patientsConsultChatModel.getUnreadMsgCount() > 0) {
                mRl_item_quiz_rect.setVisibility(View.VISIBLE);
            } else {
                mRl_item_quiz_rect.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        manage.getStatusEnum();
        return view;
    }

    public interface OnChangeListener {
    }
}
