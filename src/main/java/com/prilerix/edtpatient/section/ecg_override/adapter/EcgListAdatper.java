/*
 * Recycler adapter that renders ECG records as cards grouped by day. Each card shows status, heart
 * rate, date, member name and an avatar loaded with Glide. The first card of each day also shows a
 * date label and, when healthStates has an entry for that day, a count of measurements and
 * abnormal results. Records can refresh themselves through a listener: the listener replaces the
 * stored item and redraws the holder only if the holder still shows that record.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BaseRecyclerAdapter;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.EcgUtils;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_model.patient.bean.EhPatient;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

public class EcgListAdatper extends BaseRecyclerAdapter<RealmPatientEcgObject> {

    /**
     * Keyed by the day string returned by getMeasureTimeByDay; stays null until setHealthStates or
     * addHealthStates is called, and while it is null no statistics are shown.
     */
    private Map<String, HealthStateBean> healthStates;

    public EcgListAdatper(Context context) {
        super(context);
    }

    /**
     * Replaces the whole map, unlike addHealthStates, which merges into it.
     */
    public void setHealthStates(Map<String, HealthStateBean> healthStates) {
        this.healthStates = healthStates;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent) {
        // View.inflate is given a null root, so the parent's layout params are not applied to the
        // inflated card.
        View view = View.inflate(context, R.layout.item_ecg_list, null);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends ItemViewHolder {
        @InjectView(R.id.view_top)
        View mViewTop;                 // 头顶部
        @InjectView(R.id.cb_ecg_select)
        CheckBox mCbEcgSelect;         // 是否选中
        @InjectView(R.id.iv_ecg_historyheader)
        LinearLayout mIvEcgHistoryheader;      // 当天日期
        @InjectView(R.id.rl_ecg_item_container)
        LinearLayout mRlEcgItemContainer;      // 内容界面
        @InjectView(R.id.iv_ecghistory_thumb)
        ImageView ivThumb;                   // 用户头像
        @InjectView(R.id.tv_item_identity)
        TextView tvIdentity;                 // 解读标识
        @InjectView(R.id.tv_item_ecghistory_bpm)
        TextView bpm;
        @InjectView(R.id.tv_item_ecghistory_state)
        TextView state;
        @InjectView(R.id.ll_lable_bg)
        LinearLayout llBg;
        @InjectView(R.id.tv_ecgitem_date)
        TextView mTvEcgitemDate;
        @InjectView(R.id.iv_item_ecg_chat)
        ImageView mIvChat;
        @InjectView(R.id.tv_item_user)
        TextView mTvUser;
        @InjectView(R.id.tv_item_ecghistory_read_state)
        TextView tvReadState;
        @InjectView(R.id.tv_label_date)
        TextView mTvLabelData;
        @InjectView(R.id.ll_item_ecg_label)
        LinearLayout mLlItemEcgLabel;
        @InjectView(R.id.cv_item_ecg)
        CardView mCuItemEcg;
        @InjectView(R.id.tv_ecgitem_statistical)
        TextView mTvStatistical;

        // measure_time of the record this holder currently shows.
        private String boundMeasureTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override 
        public void bindItem(RealmPatientEcgObject object, int position) {

            // The first row hides the top spacer but keeps its space, since INVISIBLE still takes
            // part in layout.
            if (position == 0) {
                mViewTop.setVisibility(View.INVISIBLE);
            } else {
                mViewTop.setVisibility(View.VISIBLE);
            }

            // Recorded so the refresh callback can tell whether this recycled holder still shows
            // the same record.
            boundMeasureTime = object.getMeasure_time();

            object.setOnRefreshListener(new RealmPatientEcgObject.OnRefreshListener() {
                @Override
                public void onRefresh(RealmPatientEcgObject newObject) {
                    RealmPatientEcgObject item = null;
                    try {
                        // position is the value captured at bind time; if the list has since
                        // shrunk, get throws, the exception is caught and item stays null, so the
                        // refresh is ignored.
                        item = items.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The new object replaces the stored item only when its measure_time matches
                    // the item at that position. For example, if the list was reordered and
                    // position 3 now holds a different time, the update is dropped.
                    if (item != null && TextUtils.equals(newObject.getMeasure_time(), item.getMeasure_time())) {
                        items.set(position, newObject);
                        // After the list is updated, the views are redrawn only if this holder has
                        // not been rebound to a different record.
                        if (!TextUtils.equals(boundMeasureTime, newObject.getMeasure_time())) {
                            return;
                        }
                        bindStatus(newObject, bpm, state, tvReadState, llBg, tvIdentity);
                        bindDateAndUser(newObject);
                        loadThumb(newObject, ivThumb);
                    }
                }
            });

            mIvChat.setVisibility(object.isHas_chat() ? View.VISIBLE : View.GONE);

            bindStatus(object, bpm, state, tvReadState, llBg, tvIdentity);
            bindDateAndUser(object);
            loadThumb(object, ivThumb);

            // Runs last because it reads neighbouring items to decide whether to show a day
            // header.
            bindLayout(position);
        }

        /**
         * 按类型设置不同的状态
         */
        private void bindStatus(RealmPatientEcgObject object, TextView bpm, TextView state, TextView tvReadState, LinearLayout llBg, TextView tvIdentity) {

            EcgUtils.setResultStatus(context, object.getResult_type(), state, llBg, tvIdentity);

            EcgUtils.setReadState(context, object.getRead_type(), object.getResult_type(), tvIdentity);

            EcgUtils.setBpm(context, object.getBpm(), bpm);
        }


        private void loadThumb(RealmPatientEcgObject object, ImageView ivThumb) {

            // The avatar path depends on both the logged-in patient's huid and the record's own
            // huid.
            EhPatient patient = EhcPatientApplication.getInstance().getPatient();

            String avatarPath = FilePathManager.getInstance().getAvatarPath(patient.getBean().getHuid
                    (), object.getHuid());

            // Skips the Glide request once the hosting activity is finishing; this requires the
            // adapter's context to be an Activity.
            if (((Activity) context).isFinishing()) {
                return;
            }

            DrawableTypeRequest options = Glide.with(ivThumb.getContext()).load
                    (avatarPath);

            options.error(R.drawable.doctor_patient_particulars_calendar_default2x);

            options.placeholder(R.drawable.doctor_patient_particulars_calendar_default2x);

            options.into(ivThumb);
        }

        private void bindDateAndUser(RealmPatientEcgObject object) {

            String date = object.getMeasure_time();

            // dateText is shared by both date labels.
            String dateText;
            try {
                // When the first format fails, dateText becomes null and the date label keeps
                // whatever text it held before, which in a recycled row can belong to another
                // record.
                dateText = DateUtil.formatChatDateTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                dateText = null;
            }
            if (!TextUtils.isEmpty(dateText))
                mTvEcgitemDate.setText(dateText);


            // on a parse failure the previous value is kept
            try {
                // If the first format succeeded but this one throws, the day label receives the
                // first format's text.
                dateText = DateUtil.formatChatDateNoToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(dateText))
                mTvLabelData.setText(dateText);

            String userName = "";
            if (object.getMember() != null) {
                // The name is prefixed with a full-width space; with no member the label is
                // cleared to an empty string.
                userName = "　" + object.getMember().getName();
            }


            mTvUser.setText(userName);

        }
        /**
         * 绑定item的变化
         */
        private void bindLayout(int position) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCuItemEcg.getLayoutParams();
            // 显示统计信息
            mTvStatistical.setText("");
            // Statistics are cleared first so a row that is not a day header never keeps text left
            // by a previous binding. Position 0 always starts a day group, so it always gets the
            // label and the 50dp top margin.
            if (position == 0) { //  头部要显示日期
                mLlItemEcgLabel.setVisibility(View.VISIBLE);
                layoutParams.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 50), DensityUtils.dpToPx(context, 16), 0);

                showStatistical(position);

            } else {
                // 判断两个时间是否同一天
                boolean isSamDay = false;
                // If either time fails to parse, isSamDay stays false and the row is treated as
                // the start of a new day.
                try {
                    String now = items.get(position).getMeasure_time();
                    String preNow = items.get(position - 1).getMeasure_time();
                    isSamDay = DateUtil2.isSameDay(now, preNow);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (isSamDay) {
                    mLlItemEcgLabel.setVisibility(View.GONE);
                    layoutParams.setMargins(DensityUtils.dpToPx(context, 16), 0, DensityUtils.dpToPx(context, 16), 0);
                } else {
                    mLlItemEcgLabel.setVisibility(View.VISIBLE);
                    layoutParams.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 50), DensityUtils.dpToPx(context, 16), 0);

                    showStatistical(position);
                }
            }

        }

        private void showStatistical(int position) {

            if (healthStates == null) return;
            try {
                // A day with no entry gives a null bean; the resulting NullPointerException is
                // caught, so the statistics text stays empty.
                HealthStateBean stateBean = healthStates.get(items.get(position).getMeasureTimeByDay());
                String statisticalStr = "";

                // For example, 5 measurements with 2 abnormal use the two-argument string with 5
                // and 2; with 0 abnormal, only the measurement count is formatted.
                if (stateBean.getAbnormal_num() != 0) {
                    statisticalStr = String.format(context.getResources().getString(R.string.ecg_list_item_statistical), stateBean.getMeasure_num(), stateBean.getAbnormal_num());
                } else {
                    statisticalStr = String.format(context.getResources().getString(R.string.ecg_list_item_statistical_normal), stateBean.getMeasure_num());
                }
                mTvStatistical.setText(statisticalStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Merges into the existing map, creating it on first use; an entry for a day that is already
     * present overwrites it, and a null argument changes nothing.
     */
    public void addHealthStates(Map<String, HealthStateBean> healthStates) {
        if (healthStates == null) return;
        if (this.healthStates == null) {
            this.healthStates = new HashMap<>();
        }
        this.healthStates.putAll(healthStates);
        notifyDataSetChanged();
    }

}
