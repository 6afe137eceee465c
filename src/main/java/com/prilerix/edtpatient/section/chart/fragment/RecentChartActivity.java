/*
 * Hosts the history overview screen for one patient id, passed in as the huid extra. It puts
 * EvaluationFragment into the frame, shows a title bar with back and member-filter actions, and
 * loads the selectable members for the filter popup. Trend fragments read the public huid field by
 * casting their context to this activity.
 */
package com.prilerix.edtpatient.section.chart.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.ecg_override.dialog.EcgDialogs;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.List;

public class RecentChartActivity extends EhBase2Activity {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;

    /**
     * Set in initIntent from the intent and read directly by fragments, so it must be filled
     * before their initView runs.
     */
    public String huid;

    private List<UserMemberModel> members;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_recent_chart;
    }

    private void loadMembers() {
        members = UserMemberModel.getListForSelect(huid);
        // When there are no members to select, the right title action's visibility is changed to
        // the value 2 as the title view defines it.
        if (members == null || members.isEmpty()) {
            mCtvTitle.setTitleRightVisibility(2);
        }
    }

    private void showMemberFilter() {
        EcgDialogs.showMemberSelectPopup(mContext, mCtvTitle.getTitleRight(), members, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 restores the default 筛选 label, and any other position shows the name
                // at that index in members. Here the choice only changes the title text.
                if (position != 0) {
                    mCtvTitle.setRightTitleText(members.get(position).getName());
                } else {
                    mCtvTitle.setRightTitleText("筛选");
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadMembers();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        huid = getIntent().getStringExtra("huid");

    }

    @Override
    public void initListener() {
        super.initListener();

        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                showMemberFilter();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "历史总览");

        // replace rather than add, so a second initView swaps the frame content instead of
        // stacking another fragment.
        getSupportFragmentManager().beginTransaction().replace(com.prilerix.edtpatient.R.id.fl_fragment, new EvaluationFragment()).commit();
    }

    /**
     * Opens this screen; the extra key must match the one read in initIntent.
     */
    public static void start(Context context, String huid) {
        Intent starter = new Intent(context, RecentChartActivity.class);
        starter.putExtra("huid", huid);
        context.startActivity(starter);
    }
}
