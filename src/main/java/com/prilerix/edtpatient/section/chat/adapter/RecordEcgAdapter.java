/*
 * Recycler adapter that shows consultation records together with their attached ECG.
 * createItemViewHolder inflates item_ecg_consult for each holder, and ButterKnife binds
 * MyViewHolder's view fields. bindItem fills those views from a PatientsConsultChatModel. It uses
 * PatientsConsultChatModelManage for chat status, DateUtil for the last-activity and measure
 * times, and EcgUtils for the ECG result label and heart rate. The context used throughout is
 * inherited from BaseRecyclerAdapter.
 */
package com.prilerix.edtpatient.section.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.EcgUtils;
import com.prilerix.framework_model.patient.ChatStatusEnum;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;

public class RecordEcgAdapter extends BaseRecyclerAdapter<PatientsConsultChatModel> {
    public RecordEcgAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because the recycler attaches the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ecg_consult, parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends BaseRecyclerAdapter<PatientsConsultChatModel>.ItemViewHolder {

        @InjectView(R.id.item_quiz_p_name)
        TextView mItemQuizPName;
        @InjectView(R.id.item_quiz_status_going)
        TextView mItemQuizStatusGoing;
        @InjectView(R.id.item_quiz_p_des)
        TextView mItemQuizPDes;
        @InjectView(R.id.item_quiz_p_date)
        TextView mItemQuizPDate;
        @InjectView(R.id.item_quiz_p_time)
        TextView mItemQuizPTime;
        @InjectView(R.id.civ_message)
        CircleImageView mCivMessage;
        @InjectView(R.id.rl_status)
        RelativeLayout mRlStatus;
        @InjectView(R.id.tv_item_ecg_state)
        TextView mTvItemEcgState;
        @InjectView(R.id.tv_item_ecg_bpm)
        TextView mTvItemEcgBpm;
        @InjectView(R.id.item_measure_time)
        TextView mItemMeasureTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Injection runs in the constructor, so every view field is bound before bindItem() is
            // first called.
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void bindItem(PatientsConsultChatModel data, int type) {
            // The wrapper is built on every bind and answers the status questions below from the
            // data.
            PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(data);
            // With no doctor, the name view keeps the text from its previous bind.
            if (data.getDoctor() != null) {
                mItemQuizPName.setText(data.getDoctor().getName());
            }
            // A started chat is checked before the paid step, so a record that is both gets the
            // first label. Either label hides the time view, and the else branch does the reverse.
            if (manage.isChatStarted()) {
                mItemQuizStatusGoing.setText("进行中");
                mItemQuizStatusGoing.setVisibility(View.VISIBLE);
                mItemQuizPTime.setVisibility(View.GONE);
            } else if (manage.isOnPaidStep()) {
                mItemQuizStatusGoing.setText("待咨询");
                mItemQuizStatusGoing.setVisibility(View.VISIBLE);
                mItemQuizPTime.setVisibility(View.GONE);
            } else {
                mItemQuizStatusGoing.setVisibility(View.GONE);
                mItemQuizPTime.setVisibility(View.VISIBLE);
            }
            try {
                String showTime;
                // A lastTime of 0 means no recorded last activity, so the last flow's create_time
                // string is used instead. A ParseException leaves the previous date text in place.
                if (data.getLastTime() != 0L) {
                    showTime = DateUtil.formatChatTime(DateUtil.formatDefault(data.getLastTime()), true);
                } else {
                    showTime = DateUtil.formatChatTime(data.getLast_flow().getCreate_time(), true);
                }
                mItemQuizPDate.setText(showTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (data.getUnreadMsgCount() > 0) {
                mCivMessage.setVisibility(View.VISIBLE);
            } else {
                mCivMessage.setVisibility(View.GONE);
            }
            // Cleared first so a record without a parsed last message shows no stale preview from
            // an earlier bind.
            mItemQuizPDes.setText("");
            if (data.getLast_msg() != null && data.getLast_msg().getParsed_data() != null) {
                String mtype = data.getLast_msg().getMtype();
                String preview;
                // A switch on a String throws NullPointerException when mtype is null, so any
                // parsed last message must carry an mtype. Media types get bracketed labels,
                // "hint" gets an empty preview, and any other type shows the parsed message text.
                switch (mtype) {
                    case "img":
                        preview = "[图片]";
                        break;
                    case "audio":
                        preview = "[语音]";
                        break;
                    case "ecg":
                        preview = "[心电图]";
                        break;
                    case "hint":
                        preview = "";
                        break;
                    default:
                        preview = data.getLast_msg().getParsed_data().getMsg();
                }
                mItemQuizPDes.setText(preview);
            }
            // Runs after the preview is set, so a PAID status always replaces the preview with the
            // fixed prompt.
            if (manage.getStatusEnum() == ChatStatusEnum.PAID) {
                mItemQuizPDes.setText("对话已支付请发起咨询");
            }
            RealmPatientEcgObject ecg = data.getEcg();
            // Without an ECG, the ECG views are left untouched and keep their previous content.
            if (ecg != null) {
                EcgUtils.showResultType(context, ecg.getResult_type(), mTvItemEcgState, true);
                String result = EcgUtils.getReadResultText(ecg.getRead_type(), ecg.getResult_type());
                // showResultType styles the state label first. A non-empty read result other than
                // the literal "医生读图" then overrides it with white text on a rounded pill. The
                // pill's 12dp radius is converted to pixels for the current screen density.
                if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "医生读图")) {
                    mTvItemEcgState.setText(result);
                    mTvItemEcgState.setTextColor(context.getResources().getColor(R.color.white));
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor("#adbfcd"));
                    drawable.setCornerRadius(DensityUtils.dpToPx(context, 12f));
                    mTvItemEcgState.setBackground(drawable);
                }
                EcgUtils.showBpm(context, ecg.getBpm(), mTvItemEcgBpm);
                try {
                    // DateUtil reformats the measure time, and on a ParseException the previous
                    // text stays.
                    mItemMeasureTime.setText("检测时间  " + DateUtil.formatChatDateTime(ecg.getMeasure_time()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
