/*
 * Builds one list row per ECG record, showing its result, heart rate, read state, date, measurer
 * and a thumbnail, with a day header above the first record of each day. getView inflates a fresh
 * row for every call and stores the row's date, name, label, card and statistics views in fields.
 * The bind helpers then read those fields, so they must run right after the lookups in getView.
 * When listType is 10000 or 10001 the rows act as a multi-select list; otherwise a tap opens the
 * record's detail route. Day totals come from a map supplied later through setHealthStates.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.entity.LoginState;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.ecg_override.EcgHistoryOverride;
import com.prilerix.framework_common.bean.ecg.HealthStateBean;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.EcgUtils;
import com.prilerix.framework_common.manager.FilePathManager;
import com.prilerix.framework_model.patient.bean.EhPatient;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

/**
 * 心电历史
 */

public class EcgHistoryAdapter extends BaseAdapter {

    /**
     * The values 10000 and 10001 switch rows into selection mode; any other value keeps normal
     * navigation.
     */
    private int listType;
    /**
     * Keyed by the string from getMeasureTimeByDay; stays null until setHealthStates is called,
     * and bindStatistics skips the totals until then.
     */
    private Map<String, HealthStateBean> healthStates;
    private ArrayList<RealmPatientEcgObject> ecgList;
    /**
     * These view fields hold the current row being built, not any particular position; they are
     * overwritten on every getView call.
     */
    TextView measureDateView;
    TextView labelDateView;
    TextView userNameView;
    LinearLayout labelLayout;
    CardView cardView;
    TextView statisticalView;

    /**
     * Keeps the caller's list reference, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    public EcgHistoryAdapter(ArrayList<RealmPatientEcgObject> ecgBeen, int listType) {
        super();
        this.ecgList = ecgBeen;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return ecgList.size();
    }

    @Override
    public RealmPatientEcgObject getItem(int position) {
        return ecgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RealmPatientEcgObject ecg = ecgList.get(position);
        String huid = ecg.getHuid();
        // A record with no huid gets an empty TextView in place of the row, so it takes a slot in
        // the list but shows nothing.
        if (TextUtils.isEmpty(huid)) {
            return new TextView(parent.getContext());
        }
        // convertView is ignored, so a new layout is inflated for each visible position.
        final View barContentView = View.inflate(parent.getContext(), R.layout.item_ecg_list, null);
        TextView top_right_fixed = (TextView) barContentView.findViewById(R.id.tv_item_ecghistory_bpm);
        TextView bottom_left_fixed = (TextView) barContentView.findViewById(R.id.tv_item_ecghistory_state);
        TextView top_left_move = (TextView) barContentView.findViewById(R.id.tv_item_ecghistory_read_state);
        LinearLayout lableBg = (LinearLayout) barContentView.findViewById(R.id.ll_lable_bg);
        TextView tv_identity = (TextView) barContentView.findViewById(R.id.tv_item_identity);
        ImageView ecgThumb = (ImageView) barContentView.findViewById(R.id.iv_ecghistory_thumb);
        final CheckBox cb_ecg_select = (CheckBox) barContentView.findViewById(R.id.cb_ecg_select);
        //添加日期
        measureDateView = (TextView) barContentView.findViewById(R.id.tv_ecgitem_date);
        labelDateView = (TextView) barContentView.findViewById(R.id.tv_label_date);
        userNameView = (TextView) barContentView.findViewById(R.id.tv_item_user);
        labelLayout = (LinearLayout) barContentView.findViewById(R.id.ll_item_ecg_label);
        cardView = (CardView) barContentView.findViewById(R.id.cv_item_ecg);
        statisticalView = (TextView) barContentView.findViewById(R.id.tv_ecgitem_statistical);

        //选择模式：显示复选框并发送选中状态
        if (listType == 10000 || listType == 10001) {
            // The cast assumes the list sits inside an EcgHistoryOverride; in selection mode any
            // other host throws ClassCastException. The box is checked if that screen's
            // selectedEcgData already holds this huid.
            if (((EcgHistoryOverride) parent.getContext()).selectedEcgData.contains(huid)) {
                cb_ecg_select.setChecked(true);
            } else {
                cb_ecg_select.setChecked(false);
            }
            cb_ecg_select.setVisibility(View.VISIBLE);
            // Each change posts a LoginState event whose token is the record's huid and whose
            // loggedIn flag is the new checked state, so subscribers can add or drop that record
            // from the selection.
            cb_ecg_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LoginState loginState = new LoginState();
                    loginState.setToken(ecg.getHuid());
                    loginState.setLoggedIn(cb_ecg_select.isChecked());
                    EventBus.getDefault().post(loginState);
                }
            });
        }

        // The order matters: bindLabel uses the cardView and labelLayout fields set above. The tag
        // lets other code read the record back from the row view.
        bindResultViews(parent, ecg, top_right_fixed, bottom_left_fixed, top_left_move, lableBg, tv_identity);
        bindDateAndMember(ecg, barContentView);
        loadAvatar(ecg, parent, ecgThumb);
        bindLabel(parent, position);
        barContentView.setTag(ecg);
        bindClickListeners(parent, ecg, barContentView, (Activity)barContentView.getContext(),cb_ecg_select,position);
        return barContentView;
    }

    public void setOnLvLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(RealmPatientEcgObject ecg, ViewGroup parent, ImageView imageThumb) {
        // The thumbnail path combines the logged-in patient's huid with the record's huid, so it
        // fails if no patient is set on the application.
        EhPatient patient = EhcPatientApplication.getInstance().getPatient();
        String imgUrl = FilePathManager.getInstance().getEcgThumbPath(patient.getBean().getHuid(), ecg.getHuid());
        DrawableTypeRequest request = Glide.with(parent.getContext()).load(imgUrl);
        // The same default drawable serves as placeholder while loading and as fallback when the
        // file cannot be loaded.
        request.error(R.drawable.doctor_patient_particulars_calendar_default2x);
        request.placeholder(R.drawable.doctor_patient_particulars_calendar_default2x);
        request.into(imageThumb);
    }

    /**
     * 设置结果展示
     */
    private void bindResultViews(ViewGroup parent, RealmPatientEcgObject ecg, TextView top_right_fixed,
                                 TextView bottom_left_fixed, TextView top_left_move, LinearLayout lableBg,
                                 TextView tv_identity) {
        EcgUtils.showResultType(parent.getContext(), ecg.getResult_type(), bottom_left_fixed, lableBg, tv_identity); //bottom结果
        EcgUtils.showReadType(parent.getContext(), ecg.getRead_type(), ecg.getResult_type(), tv_identity);        //top结果
        EcgUtils.showBpm(parent.getContext(), ecg.getBpm(), top_right_fixed);
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners(ViewGroup parent, RealmPatientEcgObject ecg, View barContentView,
                                    Activity activity, CheckBox checkBox, int position) {
        // A record without a huid shows a short toast and does nothing else.
        barContentView.setOnClickListener((v) -> {
            if (ecg != null && !TextUtils.isEmpty(ecg.getHuid())) {
                Intent intent = new Intent();
                // The record and this adapter are parked on the application singleton so the
                // detail screen can reach them.
                EhcPatientApplication.getInstance().setEcgObject(ecg);
                EhcPatientApplication.getInstance().setEcgAdapter(this);
                intent.putExtra("huid", ecg.getHuid());
                intent.putExtra("result_type", ecg.getResult_type());
                // isRead is true for any read type other than "UNREAD", including null. For
                // example, a read type of "READ" gives true and "UNREAD" gives false.
                boolean isRead = !TextUtils.equals(ecg.getRead_type(), "UNREAD");
                intent.putExtra("isRead", isRead);
                if (listType != 10001 && listType != 10000) {
                    // Opens the detail route for a result, using request code 3000.
                    MeasureRouter.buildRoute("/main/ecg/show").withString("huid", ecg.getHuid()).withString("result_type", ecg.getResult_type())
                            .withBoolean("isRead", isRead).navigation(activity, 3000);
                } else {
                    // In selection mode a tap flips the checkbox, which fires the checked listener
                    // and posts the selection event.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            } else {
                Toast.makeText(activity, "数据无效！", Toast.LENGTH_SHORT).show();
            }
        });

        //条目长按事件
        barContentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, position, ecg);
                }
                // Returning true consumes the long press even when no listener is set, so it never
                // falls through to the normal click.
                return true;
            }
        });
    }

    /**
     * 设置测量日期和测量人信息
     */
    private void bindDateAndMember(RealmPatientEcgObject ecg, View barContentView) {
        String measureTime = ecg.getMeasure_time();
        String measureDate = null;
        try {
            // A parse failure leaves the date view with its layout text.
            measureDate = DateUtil.formatChatDateTime(measureTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(measureDate)) {       //时间显示数据
            measureDateView.setText(measureDate);
        }

        try {
            // If this second format throws, measureDate still holds the first result, so the
            // header shows that text.
            measureDate = DateUtil.formatChatDateNoToday(measureTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(measureDate)) {       //时间显示数据
            labelDateView.setText(measureDate);
        }

        String patient; //测量人信息
        if (ecg.getMember() != null) {
            // The name is prefixed with a full-width space. A record with no member is shown under
            // the fixed self label.
            patient = "　" + ecg.getMember().getName();
        } else {
            patient = "　" + "我";
        }
        userNameView.setText(patient);
    }


    /**
     * 设置标签
     */
    private void bindLabel(ViewGroup parent, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();  //卡片边距
        // The header appears on the first row and whenever the day changes. The 50dp top margin
        // leaves room for it; rows that follow on the same day get a top margin of 0.
        if (position == 0) {              //第一个展示日期
            labelLayout.setVisibility(View.VISIBLE);
            params.setMargins(DensityUtils.dp2px(parent.getContext(), 16), DensityUtils.dp2px(parent.getContext(), 50),
                    DensityUtils.dp2px(parent.getContext(), 16), 0);
            bindStatistics(position);
        } else {
            boolean sameDayAsPrevious = false;
            try {
                // For example, if rows 3 and 4 fall on the same day, row 4 hides its header. If
                // either time cannot be parsed, the row is treated as a new day and shows a
                // header.
                sameDayAsPrevious = DateUtil2.isSameDay(ecgList.get(position).getMeasure_time(), ecgList.get(position - 1).getMeasure_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (sameDayAsPrevious) {
                labelLayout.setVisibility(View.GONE);
                params.setMargins(DensityUtils.dp2px(parent.getContext(), 16), 0,
                        DensityUtils.dp2px(parent.getContext(), 16), 0);
            } else {
                labelLayout.setVisibility(View.VISIBLE);
                params.setMargins(DensityUtils.dp2px(parent.getContext(), 16),
                        DensityUtils.dp2px(parent.getContext(), 50),
                        DensityUtils.dp2px(parent.getContext(), 16), 0);
                bindStatistics(position);
            }
        }
    }

    /**
     * 绑定当天的测量统计结果
     */
    private void bindStatistics(int position) {
        if (healthStates == null) {
            return;
        }
        try {
            // A day missing from the map gives a null bean, and the resulting exception is caught,
            // so the statistics text stays as inflated.
            HealthStateBean healthState = healthStates.get(ecgList.get(position).getMeasureTimeByDay());
            String formatter = statisticalView.getContext().getResources().getString(R.string.ecg_list_item_statistical);
            // Fills the string resource with the day's measurement count, then its abnormal count.
            String statistical = String.format(formatter, healthState.getMeasure_num(), healthState.getAbnormal_num());
            statisticalView.setText(statistical);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHealthStates(Map<String, HealthStateBean> healthStates) {
        this.healthStates = healthStates;
        // Redraws every row so the headers pick up the new totals.
        notifyDataSetChanged();
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position, RealmPatientEcgObject ecg);
    }

    private ItemLongClickListener longClickListener;
}
