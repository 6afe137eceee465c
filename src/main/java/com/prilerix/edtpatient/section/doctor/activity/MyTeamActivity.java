/*
 * Shows one medical team's details: the leader's profile, the team brief with an expand/collapse
 * toggle, the first three non-leader members, and a button that opens a team consultation.
 * initData reads the team and leader ids from the intent and asks a TeamPresenter to load the
 * team, which reports back through showTeam and showTeamDoctors. showTeam stores the TeamBean that
 * showChannel and startConsult later read. The talk button asks the presenter for the user's
 * channel; showChannel then either runs startConsult, which picks the next screen from the user's
 * existing consultations with this team, or shows a notice dialog. Errors arrive through
 * showMessage, which also hides the talk button and the history entry.
 */
package com.prilerix.edtpatient.section.doctor.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.activity.RecordHistoryActivity;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.TeamAskActivity;
import com.prilerix.edtpatient.section.doctor.adapter.TeamDoctorAdapter;
import com.prilerix.edtpatient.section.doctor.presenter.TeamPresenter;
import com.prilerix.edtpatient.section.doctor.team.TeamView;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.doctor.TeamDoctorsBean;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.edtpatient.section.doctor.ListViewForScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;


import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import rx.schedulers.Schedulers;

/**
 * 描述：团队服务详情页
 */
public class MyTeamActivity extends EhcapBaseActivity implements View.OnClickListener, TeamView, AdapterView.OnItemClickListener {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @InjectView(R.id.iv_myteam_doc_icon)
    RoundedImageView mIvMyteamDocIcon;
    @InjectView(R.id.rl_my_icon)
    RelativeLayout mRlMyIcon;
    @InjectView(R.id.tv_doctor_detail_name)
    TextView mTvDoctorDetailName;
    @InjectView(R.id.tv_doctor_detail_position)
    TextView mTvDoctorDetailPosition;
    @InjectView(R.id.tv_doctor_detail_department)
    TextView mTvDoctorDetailDepartment;
    @InjectView(R.id.tv_doctor_detail_hosp)
    TextView mTvDoctorDetailHosp;
    @InjectView(R.id.rl_myteam_doc_icon)
    RelativeLayout mRlMyteamDocIcon;
    @InjectView(R.id.tv_myteam_no_spread)
    TextView mTvMyteamNoSpread;
    @InjectView(R.id.iv_arrow_spread)
    ImageView mIvArrowSpread;
    @InjectView(R.id.tv_myteam_spread)
    TextView mTvMyteamSpread;
    @InjectView(R.id.ll_myteam_skilled)
    LinearLayout mLlMyteamSkilled;
    @InjectView(R.id.rl_myteam_skilled)
    RelativeLayout mRlMyteamSkilled;
    @InjectView(R.id.iv_myteam_skilled_icon)
    ImageView mIvMyteamSkilledIcon;
    @InjectView(R.id.rl_myteam_patient_list)
    RelativeLayout mRlMyteamPatientList;
    @InjectView(R.id.iv_myteam_patient_list_icon)
    ImageView mIvMyteamPatientListIcon;
    @InjectView(R.id.tv_patient_num)
    TextView mTvPatientNum;
    @InjectView(R.id.rl_myteam_doctor_list)
    RelativeLayout mRlMyteamDoctorList;
    @InjectView(R.id.tv_doctor_num)
    TextView mTvDoctorNum;
    @InjectView(R.id.iv_myteam_doctor_list_icon)
    ImageView mIvMyteamDoctorListIcon;
    @InjectView(R.id.lv_doctor_list)
    ListViewForScrollView mLvDoctorList;
    @InjectView(R.id.btn_goto_team_talk)
    Button mBtnGotoTeamTalk;
    @InjectView(R.id.ll_myteam_no_member)
    LinearLayout mLlMyteamNoMember;
    @InjectView(R.id.sv_myteam)
    ScrollView mSvMyteam;
    @InjectView(R.id.bt_select_save)
    TextView mBtSelectSave;
    @InjectView(R.id.iv_setting)
    ImageView mIvSetting;
    @InjectView(R.id.ll_option_menu)
    LinearLayout mLlOptionMenu;

    /**
     * True while the full brief (mTvMyteamSpread) is visible and the short one hidden; onClick on
     * the arrow flips it.
     */
    private boolean spreadOpen = false;

    /**
     * Read from the intent first, then replaced by the id in the loaded TeamBean; used by the
     * history, member list and consultation calls.
     */
    private String teamHuid;
    private String teamName;
    /**
     * Null until showTeam runs; showChannel shows a toast instead of consulting while it is null,
     * and payTeamChat receives it.
     */
    private TeamBean team;

    //这个值是从上一页的对象传来的
    private String leaderHuid;

    /**
     * Rows behind the adapter and the positions used by onItemClick; only trimDoctors adds to it.
     */
    private List<TeamDoctorsBean> teamDoctors = new ArrayList<>();
    private TeamDoctorAdapter doctorAdapter;

    private TeamPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        ButterKnife.inject(this);
        initListener();
        // initData only starts the team load, so the leader and member views are filled when the
        // presenter calls back.
        initData();
        initToolbar();
    }

    private void initToolbar() {
        mTvToolbarTitle.setText("医疗团队");
        setSupportActionBar(mToolbarPatientDetail);
        // The title is shown through mTvToolbarTitle, not the action bar's own title; the up arrow
        // is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initListener() {
        mIvArrowSpread.setOnClickListener(this);
        mRlMyteamPatientList.setOnClickListener(this);
        mRlMyteamDoctorList.setOnClickListener(this);
        mLvDoctorList.setOnItemClickListener(this);
        mBtnGotoTeamTalk.setOnClickListener(this);
        mLlOptionMenu.setOnClickListener(this);
    }

    private void initData() {
        // The history entry starts hidden; showMessage hides it again on error.
        mLlOptionMenu.setVisibility(View.GONE);
        teamHuid = getIntent().getStringExtra("team_huid");
        leaderHuid = getIntent().getStringExtra("leader_huid");
        presenter = new TeamPresenter(mContext);
        // setView comes before loadTeam so the presenter has a view to report to.
        presenter.setView(this);
        presenter.loadTeam(teamHuid);
        doctorAdapter = new TeamDoctorAdapter(this);
        mLvDoctorList.setAdapter(doctorAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_option_menu:
                Intent intent = new Intent();
                intent.setClass(mContext, RecordHistoryActivity.class);
                intent.putExtra("teamHuid", teamHuid);
                // Passes the team id and a source code of 10 to the history screen.
                intent.putExtra("comeFrom", 10);
                startActivity(intent);
                break;
            case R.id.btn_goto_team_talk:
                //防止连续点击
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Uses the logged-in user's channel; the result comes back in showChannel.
                presenter.loadChannel(mUser.getBean().getChannel());
                break;
            case R.id.iv_arrow_spread:
                // Swaps the short and full brief views and the arrow icon; spreadOpen is flipped
                // afterwards so the next tap reverses it.
                if (!spreadOpen) {
                    mTvMyteamSpread.setVisibility(View.VISIBLE);
                    mTvMyteamNoSpread.setVisibility(View.GONE);
                    mIvArrowSpread.setImageResource(R.drawable.order_up);
                } else {
                    mTvMyteamSpread.setVisibility(View.GONE);
                    mTvMyteamNoSpread.setVisibility(View.VISIBLE);
                    mIvArrowSpread.setImageResource(R.drawable.order_down);
                }
                spreadOpen = !spreadOpen;
                break;
            case R.id.rl_myteam_doctor_list:
                // The team name is passed so the member list can use it as its title.
                MyTeamListActivity.start(this, teamHuid, leaderHuid, teamName);
                break;
        }
    }

    /**
     * Removes every entry whose doctor id equals leaderHuid, then appends the first three
     * remaining entries to teamDoctors. Example: [leader, B, C, D, E] becomes [B, C, D, E] and B,
     * C, D are added. Entries with a null doctor are kept. The passed list itself is changed.
     */
    private void trimDoctors(List<TeamDoctorsBean> doctors) {
        if (doctors == null || doctors.size() < 0) {
            return;
        }
        // Walks backward so remove(i) does not shift the entry that would be checked next.
        for (int i = doctors.size() - 1; i >= 0; i--) {
            if (doctors.get(i).getDoctor() != null && doctors.get(i).getDoctor().getHuid().equals(leaderHuid)) {
                doctors.remove(i);
            }
        }
        for (int i = 0; i < doctors.size(); i++) {
            // Only indices 0 to 2 are copied, capping the preview at three doctors.
            if (i < 3) {
                teamDoctors.add(doctors.get(i));
            }
        }
    }

    @Override
    public void showTeam(TeamBean team) {
        // Showing the team reveals the scroll view and talk button and hides the no-member layout
        // before any field is checked.
        this.team = team;
        mSvMyteam.setVisibility(View.VISIBLE);
        mBtnGotoTeamTalk.setVisibility(View.VISIBLE);
        mLlMyteamNoMember.setVisibility(View.GONE);

        // The server's id replaces the intent's id for all later calls.
        teamHuid = team.getHuid();
        if (!TextUtils.isEmpty(team.getName())) {
            teamName = team.getName();
            mTvToolbarTitle.setText(teamName);
        }
        DoctorBean mainDoctor = team.getLeader();
        if (mainDoctor == null) {
            // Without a leader the method stops here, leaving the profile, brief and the adapter's
            // leader id unset.
            return;
        }
        // trimDoctors filters by whichever leaderHuid is set when showTeamDoctors runs, so this
        // value only applies if the team arrives first.
        leaderHuid = team.getLeader().getHuid();
        // Concatenating with "" turns the image into a String, giving the text "null" when it is
        // null.
        AvatarLoader.loadAvatar(mainDoctor.getSex(), "" + mainDoctor.getImage(), mainDoctor.getHuid(), this, mIvMyteamDocIcon);
        mTvDoctorDetailName.setText(mainDoctor.getName());
        mTvDoctorDetailPosition.setText(mainDoctor.getTitle_t());
        mTvDoctorDetailDepartment.setText(mainDoctor.getDept_name());
        mTvDoctorDetailHosp.setText(mainDoctor.getHosp_name());

        // The same brief goes into both views; onClick only switches which one is visible.
        mTvMyteamNoSpread.setText(team.getBrief());
        mTvMyteamSpread.setText(team.getBrief());

        doctorAdapter.setLeaderHuid(leaderHuid);
    }


    @Override
    public void showTeamDoctors(List<TeamDoctorsBean> doctors) {
        // The label shows the size minus one, so five entries give "医生团队(4)"; it is set before
        // trimDoctors changes the list.
        mTvDoctorNum.setText("医生团队(" + (doctors.size() - 1) + ")");
        trimDoctors(doctors);
        doctorAdapter.setData(teamDoctors);
    }

    @Override
    public void showChannel(ChannelBean channel) {
        // Needs the loaded team and its channel; ChannelBean decides whether that channel id can
        // be consulted, which leads to startConsult, otherwise to the notice dialog.
        if (team != null && team.getChannel() != null) {
            if (channel.checkIfCanConsultTeam(team.getChannel().getId())) {
                startConsult();
            } else {
                showConsultDialog();
            }
        } else {
            showToastMessage("数据异常，请稍后再试");
        }

    }

    /**
     * Fetches the user's consultations with this team; when there is at least one, flatMap fetches
     * the team chat of the first entry, and the subscriber routes on the main thread by its state.
     */
    private void startConsult() {
        ApiSubscriber<Response<PatientsConsultChatModel>> apiSubscriber = new ApiSubscriber<Response<PatientsConsultChatModel>>() {

            @Override
            public void onCompleted() {
                // onStart shows the loading indicator and onCompleted hides it.
                MyTeamActivity.this.hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                MyTeamActivity.this.showLoading();
            }

            @Override
            public void onNext(Response<PatientsConsultChatModel> consultChatModelHttpResponse) {
                PatientsConsultChatModel chatModel = consultChatModelHttpResponse.body();
                PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(chatModel);
                // A paid-step chat goes to TeamAskActivity, a started chat to
                // TeamChattingActivity, and every other case, including an empty body, starts
                // payment through ChatHelper.
                if (chatModel != null) {
                    if (manage.isOnPaidStep()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TeamAskActivity.class);
                        intent.putExtra("huid", teamHuid);
                        intent.putExtra("team", chatModel.getTeam());
                        startActivity(intent);
                        // Tells EventBus subscribers a ChatTypeChecker(false) after opening the
                        // ask screen.
                        EventBus.getDefault().post(new ChatTypeChecker(false));
                    } else if (manage.isChatStarted()) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TeamChattingActivity.class);
                        intent.putExtra("trans", chatModel);
                        startActivity(intent);
                    } else {
                        ChatHelper.payTeamChat(mContext, teamHuid, team, mApiService);
                    }
                } else {
                    ChatHelper.payTeamChat(mContext, teamHuid, team, mApiService);
                }
            }
        };
        // The latest existing consultation of this team decides where the user goes next
        mApiService.getTeamConsultChats(null, mUser.getBean().getHuid(), teamHuid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(listHttpResponse -> {
                    List<PatientsConsultChatModel> patientsConsultChatModels = listHttpResponse.body();
                    // With a null or empty list, payment is started directly inside this mapping
                    // step instead of issuing a chat request.
                    if (patientsConsultChatModels != null && patientsConsultChatModels.size() > 0)
                        return mApiService.getTeamChat(patientsConsultChatModels.get(0).getHuid());
                    ChatHelper.payTeamChat(mContext, teamHuid, team, mApiService);
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);
        apiSubscriber.attachView(this);
    }

    private void showConsultDialog() {
        // Cancelable notice whose single button has an empty listener, so it just closes the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage(getResources().getString(R.string.team_click_consult_dialog_message))
                .setCancelable(true)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; every item returns true, so all are treated as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void showMessage(String msg) {
        // Posted to the UI thread because the presenter may report from another thread; the talk
        // button and history entry are hidden as well as showing the toast.
        runOnUiThread(() -> {
            showToastMessage(msg);
            mBtnGotoTeamTalk.setVisibility(View.GONE);
            mLlOptionMenu.setVisibility(View.GONE);
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is looked up in teamDoctors, the list handed to the adapter; rows without
        // a doctor do nothing.
        TeamDoctorsBean teamDoctorsBean = teamDoctors.get(position);
        if (teamDoctorsBean != null && teamDoctorsBean.getDoctor() != null) {
            Intent intent = new Intent();
            intent.setClass(parent.getContext(), DoctorInfoActivity.class);
            intent.putExtra("huid", teamDoctorsBean.getDoctor().getHuid());
            parent.getContext().startActivity(intent);
        }
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static void start(Context context, String teamHuid, String leaderHuid) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        intent.putExtra("team_huid", teamHuid);
        intent.putExtra("leader_huid", leaderHuid);
        context.startActivity(intent);
    }
}
