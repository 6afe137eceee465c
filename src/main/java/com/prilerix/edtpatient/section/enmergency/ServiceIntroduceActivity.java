package com.prilerix.edtpatient.section.enmergency;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.http.HttpConfig;

/**
 * Shows the emergency service introduction with a terms link and an agreement page in a WebView.
 * The activate button opens the emergency-info form only while the terms checkbox is ticked, then
 * closes this screen. Cancel simply closes it. The base class supplies the layout through
 * getLayoutId and calls initView and initListener; the view fields are bound by injection.
 */
public class ServiceIntroduceActivity extends EhBase2Activity {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_service_introduce_procotol)
    TextView mTvServiceIntroduceProcotol;
    @InjectView(R.id.cb_reg_procotol)
    CheckBox mCbRegProcotol;
    @InjectView(R.id.btn_service_introduce_activate)
    Button mBtnServiceIntroduceActivate;
    @InjectView(R.id.btn_service_introduce_cancle)
    Button mBtnServiceIntroduceCancle;
    @InjectView(R.id.wv_agreement)
    WebView mWvAgreement;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;


    @Override
    public void initListener() {
        mCbRegProcotol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turns the button blue when the box is ticked and grey otherwise, and sets its
                // clickability to match, so the look always follows the checkbox.
                if (isChecked) {
                    mBtnServiceIntroduceActivate.setBackgroundColor(Color.parseColor("#60B0E3"));
                } else {
                    mBtnServiceIntroduceActivate.setBackgroundColor(Color.parseColor("#BBBBBB"));
                }
                mBtnServiceIntroduceActivate.setClickable(isChecked);
            }
        });
        mBtnServiceIntroduceActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the box again on click, since the button's clickability depends only on
                // the listener above having fired.
                if (!mCbRegProcotol.isChecked()) {
                    return;
                }
                // finish() after starting the form takes this screen off the back stack.
                startActivity(new Intent(ServiceIntroduceActivity.this,AddEnmergencyInfoActivity.class));
                finish();
            }
        });
        mBtnServiceIntroduceCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        setFitSystemForTheme(true, "#f9faff");
        StatusBarHelper.applyStatusBarMode(mContext, true);
        ToolbarUtil.setupToolbarWithStyle(mToolbarPatientDetail, true);
        //设置 toolbar
        mTvEcgPatientDetail.setText(getString(R.string.service_introduce));
        mTvEcgPatientDetail.setTextColor(getResources().getColor(R.color.black_light));
        SpannableString content = new SpannableString("120救援服务条款及风险提示");
        // The end index 14 is the full length of the text (3 digits plus 11 characters), so the
        // underline covers the whole link.
        content.setSpan(new UnderlineSpan(), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvServiceIntroduceProcotol.setText(content);
        mTvServiceIntroduceProcotol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same terms screen that MapActivity opens from its menu.
                startActivity(new Intent(ServiceIntroduceActivity.this, ServiceProcotolActivity.class));
            }
        });
        // A transparent colour lets the page show over the activity background. The background
        // drawable's alpha is also cleared when one exists.
        mWvAgreement.setBackgroundColor(Color.TRANSPARENT);
        if (mWvAgreement.getBackground() != null) {
            mWvAgreement.getBackground().setAlpha(0);
        }
        // The page address is passed through HttpConfig.url before loading.
        mWvAgreement.loadUrl(HttpConfig.url("http://api.company.example/ices/aidinfo/"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_introduce;
    }
}
