/*
 * Runs the settings screen: it shows the cache size and version, keeps two stored preference flags
 * in sync with toggles, and sends each row tap to another screen, a dialog or an action. The
 * widget fields are filled by ButterKnife.inject in onCreate and are null before that, so
 * initView, initListener and the dialog handlers all depend on injection having run. onClick
 * dispatches on the tapped view's id. Clearing the cache runs its deletions on a worker thread and
 * posts the label refresh back to the UI thread. Exhibition mode is read from preferences in
 * initView and updated later through onEvent; both toggle the same play row and exit button.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import imageloader.cache.core.ImageCacheManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.update.CheckUpdateCallback;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.util.ApkDownloadHelper;
import com.prilerix.edtpatient.util.AppUpdateChecker;
import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.util.StoragePermissionUtil;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.equipment.activity.AddEquipmentTestActivity;
import com.prilerix.edtpatient.section.exhibition.VideoSurfaceActivity;
import com.prilerix.framework_common.bean.post.OnRefreshExhibition;
import com.prilerix.framework_common.display.CacheUtil;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the single click listener for the views registered in initListener, so a new clickable
 * row needs both a registration there and a case in onClick.
 */
public class MySettingActivity extends EhBase2Activity implements View.OnClickListener {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.rl_mysetting_toolbar)
    RelativeLayout mRlMysettingToolbar;
    @InjectView(R.id.tv_mysetting_tag_cache)
    TextView mTvMysettingTagCache;
    @InjectView(R.id.tv_mysetting_cachesize)
    TextView mTvMysettingCachesize;
    @InjectView(R.id.ll_p_detail_comment)
    RelativeLayout mLlPDetailComment;
    @InjectView(R.id.tv_mysetting_tag_version)
    TextView mTvMysettingTagVersion;
    @InjectView(R.id.ll_p_detail_tag)
    RelativeLayout mLlPDetailTag;
    @InjectView(R.id.tv_mysetting_tag_communi)
    TextView mTvMysettingTagCommuni;
    @InjectView(R.id.ll_p_detail_info)
    RelativeLayout mLlPDetailInfo;
    @InjectView(R.id.tv_mysetting_tag_advice)
    TextView mTvMysettingTagAdvice;
    @InjectView(R.id.ll_mysetting_reply)
    RelativeLayout mLlMysettingReply;
    @InjectView(R.id.tv_mysetting_tag_aboutme)
    TextView mTvMysettingTagAboutme;
    @InjectView(R.id.ll_p_detail_quiz_history)
    RelativeLayout mLlPDetailQuizHistory;
    @InjectView(R.id.tv_mysetting_tag_help)
    TextView mTvMysettingTagHelp;
    @InjectView(R.id.tv_mysetting_tag_annouce)
    TextView mTvMysettingTagAnnouce;
    @InjectView(R.id.ll_mysetting_agreement)
    RelativeLayout mLlMysettingAgreement;
    /**
     * Visible only outside exhibition mode; initView and onEvent always give it the opposite
     * visibility of mLlMysettingPlay.
     */
    @InjectView(R.id.bt_mysetting_exit)
    Button mBtMysettingExit;
    @InjectView(R.id.tv_mysetting_tag_password)
    TextView mTvMysettingTagPassword;
    @InjectView(R.id.ll_mysetting_password)
    RelativeLayout mLlMysettingPassword;
    @InjectView(R.id.tv_mysetting_tag_normal_problem)
    TextView mTvMysettingTagNormalProblem;
    @InjectView(R.id.ll_mysetting_normal_problem)
    RelativeLayout mLlMysettingNormalProblem;
    @InjectView(R.id.tv_mysetting_tag_ecg_guide)
    TextView mTvMysettingTagEcgGuide;
    @InjectView(R.id.ll_mysetting_ecg_guide)
    RelativeLayout mLlMysettingEcgGuide;
    @InjectView(R.id.tb_sett)
    ToggleButton tbSett;
    @InjectView(R.id.tv_sett_version)
    TextView tvSettVersion;
    @InjectView(R.id.tv_new_version)
    TextView mTvNewVersion;
    @InjectView(R.id.ll_check_version)
    RelativeLayout mLlCheckVersion;

    @InjectView(R.id.ll_mysetting_play)
    RelativeLayout mLlMysettingPlay;
    /**
     * Its checked state mirrors the stored "measure_guide" preference: initView loads it, and the
     * listener in initListener saves every change.
     */
    @InjectView(R.id.tb_measure_set)
    ToggleButton mTbMeasureSet;
    @InjectView(R.id.ll_camera)
    RelativeLayout mLlCamera;
    @InjectView(R.id.tb_visitor_set)
    ToggleButton mTbVisitorSet;
    /**
     * Exactly one of mLlPDetailBt and mLlMeasureGuide is visible; initView chooses between them
     * with mUser.getBean().isBT().
     */
    @InjectView(R.id.ll_p_detail_bt)
    RelativeLayout mLlPDetailBt;
    @InjectView(R.id.ll_measure_guide)
    RelativeLayout mLlMeasureGuide;

    /**
     * Asks for confirmation, then clears caches in two stages. CacheUtil.clearCache runs at once
     * on the UI thread. The file, database and directory deletions run on a new thread because
     * they are blocking I/O that would freeze the screen. When the worker is done, it returns to
     * the UI thread to show the new size and reload user and member state.
     */
    private void showClearCacheDialog() {
        new AlertDialog.Builder(this)
                .setTitle("是否清除缓存")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        CacheUtil.clearCache(mContext);
                        // Read on the UI thread before any deletion starts, and held in a final
                        // local so the nested Runnables can use it; the value reflects the patient
                        // state at the moment of confirmation.
                        final boolean deviceEnalbe=EhcPatientApplication.getInstance().getPatient().getBean().isDeviceEnable();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // These steps run in sequence with no try/catch, so an exception
                                // from any of them stops the remaining deletions, and the UI
                                // update below is never posted.
                                ImageCacheManager.get(mContext).clear();
                                CacheUtil.clearInternalCache(MySettingActivity.this);
                                CacheUtil.clearExternalCache(mContext);
                                CacheUtil.clearUserCache(mPatientDetail.getHuid());
                                CacheUtil.clearDatabases(MySettingActivity.this);
                                CacheUtil.clearFiles(MySettingActivity.this);
                                //清图片等
                                CacheUtil.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgcache/");
                                CacheUtil.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/medapp/image/");
                                CacheUtil.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/medapp/audio/");
                                CacheUtil.deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/medapp/patient/");
                                // Views may only be changed on the UI thread, so the result is
                                // posted back with runOnUiThread instead of being set from the
                                // worker.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The three calls share one try block, so if getCacheSize
                                        // throws, refreshUserInfo and clearAccountState are
                                        // skipped and the exception is only printed.
                                        try {
                                            mTvMysettingCachesize.setText(CacheUtil.getCacheSize(MySettingActivity.this));
                                            refreshUserInfo(deviceEnalbe);
                                            clearAccountState();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        }).start();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // AlertDialog buttons dismiss the dialog on their own, so this handler has nothing
                // to do.
                return;
            }
        }).show();

    }

    /**
     * Reached from the logout dialog's confirm button. The session is cleared before the
     * application logout, and this activity finishes only after both have run.
     */
    private void logout() {
        PatientSession.clear();
        mApplication.logout(false);
        finish();
    }

    private void clearAccountState() {
        MemberLoader.loadMembers(mContext, null);
    }

    /**
     * If getCacheSize throws, cacheSize stays null; TextView.setText(null) then shows an empty
     * label instead of crashing.
     */
    private void updateCacheSize() {
        String cacheSize = null;
        try {
            cacheSize = CacheUtil.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvMysettingCachesize.setText(cacheSize);
    }

    /**
     * The version label is set from a fixed string, not read from package info, so it changes only
     * when this line does.
     */
    private void initVersionAndCache() {
        updateCacheSize();

        tvSettVersion.setText("v2.1.7");
    }


    /**
     * Applies the font27 colour to all ten tag labels; a new tag TextView keeps its XML colour
     * unless it is added here.
     */
    private void setTagTextColors() {
        mTvMysettingTagAboutme.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagAdvice.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagAnnouce.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagCache.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagCommuni.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagHelp.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagVersion.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagPassword.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagNormalProblem.setTextColor(getResources().getColor(R.color.font27));
        mTvMysettingTagEcgGuide.setTextColor(getResources().getColor(R.color.font27));
    }


    private void initToolbar() {
        setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.setLightStatusBar(mContext, true);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);
        mBtMysettingExit.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Starts the version check against mApiService and hands it mTvNewVersion; the full update
     * flow is started separately by the check-version tap in onClick.
     */
    @Override
    public void initData() {
        AppUpdateChecker.checkVersionToView(mContext, mApiService,mTvNewVersion);
    }

    /**
     * mLlMeasureGuide gets no click listener here, and the two preference toggles save their
     * checked state directly instead of going through onClick.
     */
    @Override
    public void initListener() {
        mBtMysettingExit.setOnClickListener(this);
        mLlPDetailComment.setOnClickListener(this);
        mLlMysettingAgreement.setOnClickListener(this);
        mLlPDetailQuizHistory.setOnClickListener(this);
        mLlMysettingReply.setOnClickListener(this);
        mLlMysettingPassword.setOnClickListener(this);
        mLlMysettingNormalProblem.setOnClickListener(this);
        mLlCheckVersion.setOnClickListener(this);
        mLlMysettingPlay.setOnClickListener(this);
        mLlCamera.setOnClickListener(this);
        mLlPDetailBt.setOnClickListener(this);
        mTbMeasureSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the checked state as it is: checking writes true under "measure_guide"
                // and unchecking writes false, and initView reads it back the next time the screen
                // opens.
                if (isChecked) {
                    PreferenceUtils.setBoolean(mContext, "measure_guide", true);
                } else {
                    PreferenceUtils.setBoolean(mContext, "measure_guide", false);
                }
            }
        });
        mTbVisitorSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setBoolean(mContext, "visitor_show", true);
                } else {
                    PreferenceUtils.setBoolean(mContext, "visitor_show", false);
                }
            }
        });

    }


    /**
     * Runs the base setup and registers for EventBus so onEvent can react to exhibition changes.
     * It then sets visibilities and toggle states from stored preferences, and finally fills in
     * the version, the cache size and the label colours.
     */
    @Override
    public void initView() {
        super.initView();
        registerEventBus();
        initToolbar();
        boolean isExhibition = PreferenceUtils.getBoolean2(mContext, "exhibition");
        // Exhibition mode swaps the play row for the exit button: with exhibition=true,
        // mLlMysettingPlay is shown and mBtMysettingExit is hidden. onEvent applies the same
        // mapping, so the two must change together.
        if (isExhibition) {
            mLlMysettingPlay.setVisibility(View.VISIBLE);
            mBtMysettingExit.setVisibility(View.GONE);
        } else {
            mLlMysettingPlay.setVisibility(View.GONE);
            mBtMysettingExit.setVisibility(View.VISIBLE);
        }
        // If the initListener listener is already attached, setChecked fires it, and it writes
        // back the same value just read.
        boolean isShow = PreferenceUtils.getBooleanDefaultTrue(mContext, "measure_guide");
        if (isShow) {
            mTbMeasureSet.setChecked(true);
        } else {
            mTbMeasureSet.setChecked(false);
        }
        boolean isVisitorShow = PreferenceUtils.getBoolean2(mContext, "visitor_show");
        if (isVisitorShow) {
            mTbVisitorSet.setChecked(true);
        } else {
            mTbVisitorSet.setChecked(false);
        }
        if (TextUtils.equals("release","debug")){
            mLlCamera.setVisibility(View.VISIBLE);
        }
        if (judgeIsDianxin()){
            mLlMysettingPassword.setVisibility(View.GONE);
        }


        if (mUser.getBean().isBT()) {
            mLlPDetailBt.setVisibility(View.VISIBLE);
            mLlMeasureGuide.setVisibility(View.GONE);
        } else {
            mLlPDetailBt.setVisibility(View.GONE);
            mLlMeasureGuide.setVisibility(View.VISIBLE);
        }

        initVersionAndCache();
        setTagTextColors();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sett;
    }

    /**
     * Dispatches on the tapped view's id. Some cases start an activity with an explicit Intent,
     * and others pass a route string to MeasureRouter.navigate. An id with no case is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_p_detail_comment:
                showClearCacheDialog();
                break;
            case R.id.ll_mysetting_reply:
                intent = new Intent(this, ReplyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_mysetting_agreement:
                MeasureRouter.navigate("/main/set/agreement");
                break;
            case R.id.bt_mysetting_exit:
                // A rapid repeat tap, as judged by ClickUtils.isFastClick, is dropped so the
                // logout dialog does not open twice; returning here has the same effect as break.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showLogoutDialog();
                break;
            case R.id.ll_p_detail_quiz_history:
                MeasureRouter.navigate("/main/set/aboutus");
                break;
            case R.id.ll_mysetting_password:
                MeasureRouter.navigate("/main/login/forget");
                break;
            case R.id.ll_mysetting_normal_problem:
                intent = new Intent(this, NormalProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_check_version:
                // The same guard applies to the update check, so repeated taps do not start
                // overlapping checkUpdate calls.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AppUpdateChecker.checkUpdate(mContext, mApiService);
                break;
            // Any view without an id that uses this listener goes back.
            case View.NO_ID:// 无 id 的视图：返回
                this.onBackPressed();
                break;
            case R.id.ll_mysetting_play:
                VideoSurfaceActivity.start(mContext);
                break;
            case R.id.ll_camera:
                intent = new Intent(mContext, AddEquipmentTestActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_p_detail_bt:
                MeasureRouter.navigate("/main/equipment/detail_zx");
                break;

        }
    }


    /**
     * The confirm text is attached through setNegativeButton and runs logout(); the cancel text is
     * attached through setPositiveButton and only dismisses the dialog.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle("是否退出登录？")
                .setNegativeButton("确定", (dialog, which) -> logout())
                .setPositiveButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Injects views right after the base onCreate. Every binding is required, so a layout lacking
     * any listed id throws here, and until this line runs all the widget fields are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Resumes an update download after the storage-permission prompt. Only a result carrying
     * CheckUpdateCallback.requestCode with every permission granted starts ApkDownloadHelper; a
     * denial or any other request code does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查更新申请存储权限后接着下载
        if (requestCode == CheckUpdateCallback.requestCode && StoragePermissionUtil.allGranted(grantResults)) {
            ApkDownloadHelper.startDownload(this, EhcPatientApplication.getInstance().userName);
        }
    }

    /**
     * Receives OnRefreshExhibition through the EventBus registration made in initView, and applies
     * the same play-row and exit-button swap as initView, so the screen follows a mode change
     * without being reopened.
     */
    @Subscribe
    public void onEvent(OnRefreshExhibition isExhibition) {
        if (isExhibition.isExhibition) {
            mLlMysettingPlay.setVisibility(View.VISIBLE);
            mBtMysettingExit.setVisibility(View.GONE);
        } else {
            mLlMysettingPlay.setVisibility(View.GONE);
            mBtMysettingExit.setVisibility(View.VISIBLE);
        }
    }



}
