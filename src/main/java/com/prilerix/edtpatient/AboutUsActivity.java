/*
 * Shows the About screen with a fixed version label and the company line hidden, and adds three
 * gesture-triggered switches. A long press on the label image offers exhibition or normal mode,
 * which is saved under the exhibition preference and posted as OnRefreshExhibition over EventBus.
 * Quick repeated taps on that image set use_driver on the current patient's bean. A long press on
 * the info block offers demo mode: it saves the detection preference, opens the measure guide,
 * calls finishOtherActivities on the application and then finishes itself.
 */
package com.prilerix.edtpatient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.detection.MeasureGuidePadActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.post.OnRefreshExhibition;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/set/aboutus")
public class AboutUsActivity extends EhcapBaseActivity {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.iv_label)
    ImageView mIvLabel;
    @InjectView(R.id.tv_company)
    TextView mTvCompany;
    @InjectView(R.id.tv_version)
    TextView mTvVersion;
    @InjectView(R.id.ll_info)
    LinearLayout mLlInfo;
    /**
     * Counts consecutive taps on the label image that came less than 200 ms after the previous
     * tap; any slower tap resets it to 0.
     */
    private int clickCount;

    private void showExhibitionDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否切换模式？")
                .setPositiveButton("展览模式", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns early when the button is hit again too quickly, so the
                        // preference write, the broadcast and the delayed message are not
                        // repeated.
                        if(ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        PreferenceUtils.setBoolean(mContext, "exhibition", true);
                        EventBus.getDefault().post(new OnRefreshExhibition(true));
                        // Schedules message code 553 on the base activity's timeHandler 30 s (1000
                        // * 30 ms) later; the normal-mode branch calls removeAllExhibitionMessages
                        // instead.
                        timeHandler.sendEmptyMessageDelayed(553, 1000 * 30);
                    }
                })
                .setNegativeButton("正常模式", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils.setBoolean(mContext, "exhibition", false);
                        EventBus.getDefault().post(new OnRefreshExhibition(false));
                        removeAllExhibitionMessages();
                    }
                })
                .create()
                .show();
    }

    private void showDemoModeDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否切换为演示模式？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(ClickUtils.isFastDoubleClick()){
                            return;
                        }
                        // The flag is saved before the measure guide opens; then every other
                        // activity and this one are finished, which leaves the guide on its own.
                        PreferenceUtils.setBoolean(mContext, "detection", true);
                        MeasureGuidePadActivity.launch(mContext);
                        EhcPatientApplication.getInstance().finishOtherActivities();
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("关于我们");
        // This view is looked up without ButterKnife. The try only catches a failure when the view
        // is null, and the version shown is a fixed literal rather than a value read from the
        // package.
        TextView tv_aboutus_versionname = (TextView) findViewById(R.id.tv_aboutus_versionname);
        try {
            tv_aboutus_versionname.setText("2.1.7");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvCompany.setVisibility(View.GONE);

        mIvLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showExhibitionDialog();
                // Returning false leaves the press unconsumed, so releasing a long press on this
                // image also reaches the click listener below and counts as a tap.
                return false;
            }
        });
        // five quick taps in a row temporarily enable the Kardia module
        mIvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: lastClickTime starts at 0, so the first tap takes the reset branch and
                // leaves clickCount at 0. Taps 2 to 6, each under 200 ms after the one before,
                // raise it to 5, so the flag is set on the sixth tap. Every further quick tap sets
                // it again and shows the toast again.
                long current = System.currentTimeMillis();
                if (current - lastClickTime < 200) {
                    clickCount++;
                    if (clickCount >= 5) {
                        // Only the in-memory patient bean changes; nothing is written to
                        // preferences here.
                        EhcPatientApplication.getInstance().getPatient().getBean().setUse_driver(true);
                        showToastMessage("临时开启kardia模块");
                    }
                } else {
                    clickCount = 0;
                }
                lastClickTime = current;
            }
        });
        mLlInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDemoModeDialog();
                return false;
            }
        });
    }

    private long lastClickTime;
}
