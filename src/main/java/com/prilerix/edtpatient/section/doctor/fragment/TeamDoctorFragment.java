/*
 * Shows the list of doctor teams and filters it locally by the search box text, matching either
 * the team name or the leader's name. The full list arrives from the presenter through
 * showTeamLeaders and is kept in allTeams. Filtering copies the matches into filteredTeams, and
 * the adapter is given one of those two lists. Loading is requested when the view is created, on
 * each resume and on pull-to-refresh, and hideLoading3 swaps in the no-data view. Tapping a row
 * opens MyTeamActivity with the ids of that team and its leader.
 */
package com.prilerix.edtpatient.section.doctor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.doctor.activity.MyTeamActivity;
import com.prilerix.edtpatient.section.doctor.adapter.TeamLeaderAdapter;
import com.prilerix.edtpatient.section.doctor.presenter.TeamLeaderPresenter;
import com.prilerix.edtpatient.section.doctor.team.TeamLeaderView;
import com.prilerix.framework_model.patient.bean.TeamLeaderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生团队Fragment
 */
public class TeamDoctorFragment extends BaseFragment implements TeamLeaderView, AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_doc)
    ListView mLvDoc;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    @InjectView(R.id.et_doctor_list_search)
    EditText etDoctorTeamListSearch;
    @InjectView(R.id.srl_doctor_list)
    SwipeRefreshLayout mSrlDoctorList; //下拉刷新

    private TeamLeaderPresenter teamPresenter; //团队医生列表
    private TeamLeaderAdapter teamAdapter; //团队医生适配器
    private List<TeamLeaderBean> filteredTeams; //筛选后的团队
    private List<TeamLeaderBean> allTeams; //所有的团队

    /**
     * Used by pull-to-refresh; it sends the same request as initData and onResume, and the answer
     * goes to showTeamLeaders or hideLoading3.
     */
    private void reloadTeams() {
        this.teamPresenter.loadTeamLeaders();//获取团队医生列表
    }

    /**
     * Must run after injection because it binds the adapter to mLvDoc. It also creates
     * filteredTeams, which the text watcher added just before it relies on.
     */
    private void initData() {
        filteredTeams = new ArrayList<>();
        teamAdapter = new TeamLeaderAdapter(getActivity());
        mLvDoc.setAdapter(teamAdapter);

        teamPresenter = new TeamLeaderPresenter(this.mApiService);
        teamPresenter.setView(this);
        teamPresenter.loadTeamLeaders();
    }

    private void initListener() {
        mSrlDoctorList.setOnRefreshListener(() -> reloadTeams()); //下拉刷新
        mLvDoc.setOnItemClickListener(this); //团队item监听
        //监听编辑框
        etDoctorTeamListSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering restarts from an empty result on every edit. The test is a
                // case-sensitive substring match on the untrimmed text: typing "rt" keeps a team
                // named North and drops one named South, unless that team's leader name contains
                // "rt".
                filteredTeams.clear();
                if (TextUtils.isEmpty(s.toString())) {
                    showTeams(allTeams); //团队医生列表
                } else {
                    // The null check lets typing before the first load finish without error; in
                    // that case the adapter keeps what it already shows.
                    for (int i = 0; allTeams != null && i < allTeams.size(); i++) {
                        String teamName = allTeams.get(i).getName();
                        String leaderName = allTeams.get(i).getLeader().getName();
                        if (teamName.contains(s) || leaderName.contains(s)) {
                            filteredTeams.add(allTeams.get(i));
                        }
                        showTeams(filteredTeams); //团队医生列表
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * @param teams 显示团队医生列表
     */
    private void showTeams(final List<TeamLeaderBean> teams) {
        teamAdapter.setTeams(teams);
    }

    //-------------------------------------------TeamLeaderView接口回调----------------------------//
    @Override //成功回调
    public void showTeamLeaders(List<TeamLeaderBean> teams) {
        if (mSrlDoctorList != null) {
            mSrlDoctorList.setRefreshing(false);
        }
        // allTeams is stored even when the view is gone, while the list widgets are only touched
        // when they are still injected.
        allTeams = teams;
        if (mLvDoc == null) {
            return;
        }
        mLvDoc.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);

        // The current search text, trimmed, is reapplied here, so a reload keeps the filter the
        // user typed.
        String filterText = etDoctorTeamListSearch.getText().toString().trim(); //获取编辑框文字
        if (TextUtils.isEmpty(filterText)) {
            showTeams(allTeams);// 团队医生列表
        } else {
            filteredTeams.clear(); //清空筛选结果
            for (int i = 0; i < allTeams.size(); i++) {
                String teamName = allTeams.get(i).getName();
                String leaderName = allTeams.get(i).getLeader().getName();
                if (teamName.contains(filterText) || leaderName.contains(filterText)) {
                    filteredTeams.add(allTeams.get(i));
                }
            }
            showTeams(filteredTeams); // 团队医生列表

        }
    }

    //显示无数据界面
    @Override
    public void hideLoading3() {
        // Shows the no-data text in place of the list; the next showTeamLeaders call reverses
        // this.
        if (mSrlDoctorList != null) {
            mSrlDoctorList.setRefreshing(false);
        }
        if (mLvDoc == null) {
            return;
        }
        mLvDoc.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);
    }

    //---------------------------------------Fragment生命周期--------------------------------------//
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_team_list, null);
        ButterKnife.inject(this, view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    //-----------------------------------------AdapterView.OnItemClickListener-----------------------//
    @Override //item点击处理
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is resolved through the adapter rather than allTeams, because the rows on
        // screen may be the filtered subset.
        TeamLeaderBean team = teamAdapter.getTeams().get(position);

        if (team != null && team.getLeader() != null) {
            //跳转我的团队界面
            MyTeamActivity.start(getActivity(), team.getHuid(), team.getLeader().getHuid());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the load in initData, the first display requests the list twice, since
        // onResume follows onCreateView. The null check skips the request when initData has not
        // run.
        if (teamPresenter != null) {
            teamPresenter.loadTeamLeaders(); //加载团队
        }
    }
}
