/*
 * Lists all doctors of one team with pull-to-refresh and opens a doctor's profile on tap. start
 * puts the team id, leader id and title in the intent; initData reads them, sets up a
 * TeamDoctorsPresenter with the API service and starts the load. The presenter answers with
 * showTeamDoctors, which shows the list, or hideLoading2, which swaps it for the no-data text.
 * Unlike the team detail page, the leader is not removed here; the adapter only receives the
 * leader id.
 */
package com.prilerix.edtpatient.section.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.adapter.TeamDoctorAdapter;
import com.prilerix.edtpatient.section.doctor.presenter.TeamDoctorsPresenter;
import com.prilerix.edtpatient.section.doctor.team.TeamDoctorsView;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;

import java.util.List;

public class MyTeamListActivity extends EhcapBaseActivity implements TeamDoctorsView, AdapterView.OnItemClickListener {
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.lv_doc)
    ListView mLvDoc;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    @InjectView(R.id.srl_doctor_list)
    SwipeRefreshLayout mSrlDoctorList;

    private String teamHuid;
    private String leaderHuid;
    private String titleName;

    private TeamDoctorAdapter adapter;
    private TeamDoctorsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_list);
        ButterKnife.inject(this);
        initToolbar();
        initListener();
        initData();
    }

    private void initToolbar() {
        // Default title, replaced by the team name in showTeamDoctors when one was passed.
        mTvEcgPatientDetail.setText("我的团队");
        setSupportActionBar(mToolbarPatientDetail);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initListener() {
        // A pull reloads the same team; both presenter callbacks stop the spinner.
        mSrlDoctorList.setOnRefreshListener(() -> {
                    loadDoctors();
                }
        );
        mLvDoc.setOnItemClickListener(this);
    }

    private void initData() {
        teamHuid = getIntent().getStringExtra("team_huid");
        leaderHuid = getIntent().getStringExtra("leader_huid");
        titleName = getIntent().getStringExtra("titleName");
        presenter = new TeamDoctorsPresenter(mApiService);
        presenter.setView(this);
        presenter.loadTeamDoctors(teamHuid);
        adapter = new TeamDoctorAdapter(this);
        mLvDoc.setAdapter(adapter);
        // The leader id goes to the adapter, which does its own handling; the list itself is not
        // filtered.
        adapter.setLeaderHuid(leaderHuid);
    }

    private void loadDoctors() {
        presenter.loadTeamDoctors(teamHuid);
    }

    @Override
    public void showTeamDoctors(List<TeamDoctorsBean> doctors) {
        // The team name title is applied only once data arrives.
        if (!TextUtils.isEmpty(titleName)) {
            mTvEcgPatientDetail.setText(titleName);
        }
        mSrlDoctorList.setRefreshing(false);
        mSrlDoctorList.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);

        // The full list replaces the adapter data, including the leader.
        adapter.setData(doctors);
    }

    @Override
    public void hideLoading2() {
        mSrlDoctorList.setRefreshing(false);
        mSrlDoctorList.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter's data so the position matches the row actually shown.
        TeamDoctorsBean teamDoctorsBean = adapter.getData().get(position);
        if (teamDoctorsBean != null && teamDoctorsBean.getDoctor() != null) {
            Intent intent = new Intent();
            intent.setClass(parent.getContext(), DoctorInfoActivity.class);
            intent.putExtra("huid", teamDoctorsBean.getDoctor().getHuid());
            parent.getContext().startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }


    /**
     * The name is stored under "titleName" for use as the page title.
     */
    public static void start(Context context, String teamHuid, String leaderHuid, String name) {
        Intent intent = new Intent(context, MyTeamListActivity.class);
        intent.putExtra("team_huid", teamHuid);
        intent.putExtra("leader_huid", leaderHuid);
        intent.putExtra("titleName", name);
        context.startActivity(intent);
    }
}
