/*
 * Runs the guide screen shown to a visitor before a measurement: it loops a bundled guide video
 * and asks for sex and birth year before starting. The VideoPlayerController callbacks track
 * whether the user paused playback, and onPause/onResume pause and resume only playback the user
 * had left running. Tapping start validates the two text fields and sends sex and a January-first
 * birthday through MemberPresenter. It then stores the returned member in EcgMeasureFlow, launches
 * the ECG measurement and closes this screen.
 */
package com.prilerix.edtpatient.section.visitor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.VideoPlayerController;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.visitor.member.MemberPresenter;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ParamsBuilder;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.view.CommonTitleView;


import java.util.Calendar;
import java.util.Map;
import okhttp3.RequestBody;

/**
 * 描述：游客状态下，测量之前的引导界面
 */
public class MeasureVisitorGuideActivity extends EhBaseActivity implements
        VideoPlayerController.PlaybackListener, CommonTitleView.OnBackClickListener, View.OnClickListener {

    @InjectView(R.id.video_surface)
    VideoView mVideoSurface;
    @InjectView(R.id.iv_start_icon)
    ImageView mIvStartIcon;
    @InjectView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @InjectView(R.id.ll_visitor_sex)
    LinearLayout mLlVisitorSex;
    @InjectView(R.id.ll_visitor_year)
    LinearLayout mLlVisitorYear;
    @InjectView(R.id.btn_start)
    Button mBtnStart;
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.tv_visitor_sex)
    TextView mTvVisitorSex;
    @InjectView(R.id.tv_visitor_year)
    TextView mTvVisitorYear;
    private VideoPlayerController player;
    /**
     * Set once the video reports it is prepared; before then, onPause and onResume leave playback
     * alone.
     */
    private boolean prepared;

    /**
     * Mirrors the player's last reported state: true after onPaused, false after onStarted. The
     * video tap toggles on it.
     */
    private boolean pausedByUser;
    /**
     * True only when onPause itself paused the video, so onResume restarts playback the user had
     * left running and leaves a user pause alone.
     */
    private boolean pausedInOnPause;
    private String sex;
    private String birthday;
    /**
     * The chosen year as a number; it defaults to 1980 in initData and is the preselected value in
     * the year picker, while validation checks the year text view instead.
     */
    private int birthYear;

    private String[] sexOptions = new String[]{
            "男",
            "女",
    };

    private void submitVisitor() {

        // Any value other than "男" becomes "F"; validateInput has already rejected an empty value.
        String visitorSex = TextUtils.equals(sex, "男") ? "M" : "F";
        // Overwrites the text read in validateInput with a date built from birthYear, e.g. 1985
        // gives "1985-01-01".
        birthday = birthYear + "-01-01";

        ParamsBuilder.Builder builder = ParamsBuilder.newBuilder();
        builder.add("sex", visitorSex, "birthday", birthday);
        Map<String, RequestBody> registerParams = builder.build();

        new MemberPresenter(mContext).showLoading().loadMember(registerParams, new ResultCallback2<UserMemberModel>() {
            @Override
            public void onSuccess(UserMemberModel model) {
                // The image is set only on a non-null model, but selectedMember is assigned even
                // when the model is null.
                if (model != null) model.setImage(5);
                EcgMeasureFlow.selectedMember = model;
                EcgMeasureFlow.startEcgMeasure(mContext);
                finish();
            }
        });

    }

    @Override
    public void onPaused() {
        pausedByUser = true;
    }

    @Override
    public void onFinished() {
        // Restarting on completion makes the guide video loop.
        player.start();
    }

    /**
     * 加载资源文件失败
     */
    @Override
    public void onLoadFailed() {
        showToastMessage("资源文件不存在！");
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_visitor_guide;
    }

    public boolean validateInput() {
        // Reads the picker results back from the text views, so both must be filled even though
        // birthYear already holds a default.
        sex = mTvVisitorSex.getText().toString().trim();
        birthday = mTvVisitorYear.getText().toString().trim();

        if (TextUtils.isEmpty(sex)) {
            showToastMessage("请选择性别");
            return false;
        }

        if (TextUtils.isEmpty(birthday)) {
            showToastMessage("请选择出生年");
            return false;
        }
        return true;
    }

    @Override
    public void onStarted() {
        pausedByUser = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        prepared = true;
        // Playback starts on its own as soon as the video is ready.
        player.start();

    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having created player already; initListener has the same dependency.
        player.prepareVideoView();

        birthYear = 1980;
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        player.setOnPlayerListener(this);
        mRlVideo.setOnClickListener(this);
        mLlVisitorSex.setOnClickListener(this);
        mLlVisitorYear.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        setMaimFitSystemForTheme();

        mCtvTitle.setToolbarCustomColor(R.color.black_light);

        int width = ScreenUtil.getInstance(mContext).getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlVideo.getLayoutParams();
        layoutParams.width = width;
        // Integer division: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607. The ratio passed
        // to fitVideoLayout, 1.7777778, is 16/9.
        layoutParams.height = (layoutParams.width * 9) / 16;
        VideoPlayerController.fitVideoLayout(mContext, layoutParams, 1.7777778f);

        mIvStartIcon.setVisibility(View.GONE);

        // The video is addressed as a raw resource URI under this app's package.
        player = new VideoPlayerController(mContext, mVideoSurface,
                "android.resource://" + getPackageName() + "/" + R.raw.measure_guide, true);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_video:
                // If the user paused, a tap resumes playback and hides the start icon; otherwise
                // the tap pauses and shows it.
                if (pausedByUser) {
                    player.start();
                    mIvStartIcon.setVisibility(View.GONE);
                } else {
                    player.pause();
                    mIvStartIcon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_visitor_sex:
                showSexPicker(mTvVisitorSex);
                break;
            case R.id.ll_visitor_year:
                // Years run from 1900 to the current year in steps of one, with birthYear
                // preselected.
                showYearPicker(1900, Calendar.getInstance().get(Calendar.YEAR), 1, birthYear, "年", mTvVisitorYear);
                break;
            case R.id.btn_start:
                if (validateInput()) {
                    submitVisitor();
                }
                break;
        }
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Skipped while finishing, so a closing screen neither pauses playback nor marks it for
        // resume.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        // Pauses only playback the user left running; pausedInOnPause records this so onResume
        // knows to restart it.
        if (prepared && !pausedByUser) {
            player.pause();
            pausedInOnPause = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (prepared && pausedInOnPause) {
            pausedInOnPause = false;
            player.start();
        }
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MeasureVisitorGuideActivity.class);
        context.startActivity(intent);
    }

    private void showYearPicker(int min, int max, int step, int currentYear, String unit, final TextView view) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setRange(min, max, step);
        picker.setSelectedItem(currentYear);
        picker.setLabel(unit);
        picker.setTopHeight(100);
        picker.dismiss();
        picker.setCycleDisable(true);
        picker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int position, Number num) {
                // Updates both the numeric year used for submission and the text that
                // validateInput checks.
                birthYear = num.intValue();
                view.setText(num.intValue() + "年");
            }
        });
        picker.show();
    }

    private void showSexPicker(final TextView view) {
        OptionPicker optionPicker = new OptionPicker(mContext, sexOptions);
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String option) {
                // Only the text view is set here; validateInput copies it into sex when start is
                // tapped.
                view.setText(option);
            }
        });
        optionPicker.setCycleDisable(true);
        optionPicker.show();
    }

}
