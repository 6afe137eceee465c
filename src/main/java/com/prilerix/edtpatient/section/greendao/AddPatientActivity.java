/*
 * Validates four form fields, maps the chosen sex label to a code, and posts a VisitorModel
 * through mApiService.addVisitor. The request runs on an IO thread and its results arrive on the
 * main thread. The subscriber shows loading when it starts and hides it on either success or
 * error. A failure shows the server message and keeps the form open, so the user can retry.
 */
package com.prilerix.edtpatient.section.greendao;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Form that creates a visitor through addVisitor. On success it returns RESULT_OK to the caller
 * and closes.
 */
public class AddPatientActivity extends EhcapBaseActivity {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.et_greendao_page_name)
    EditText mEtGreendaoPageName;
    /**
     * A TextView rather than an EditText. It is handed to DialogUtils.showSexDialog and read back
     * as the sex label on save.
     */
    @InjectView(R.id.et_greendao_page_sex)
    TextView mEtGreendaoPageSex;
    @InjectView(R.id.et_greendao_page_phonenumber)
    EditText mEtGreendaoPagePhonenumber;
    @InjectView(R.id.et_greendao_page_idnumber)
    EditText mEtGreendaoPageIdnumber;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.btn_save_patient)
    Button mBtnSavePatient;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        ButterKnife.inject(this);

        initView();
        initListener();
    }

    /**
     * Each of the four fields is trimmed first. Whitespace-only input therefore counts as empty
     * and blocks saving.
     */
    private boolean isFormFilled() {
        return !TextUtils.isEmpty(mEtGreendaoPageName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mEtGreendaoPageSex.getText().toString().trim()) &&
                !TextUtils.isEmpty(mEtGreendaoPagePhonenumber.getText().toString().trim()) &&
                !TextUtils.isEmpty(mEtGreendaoPageIdnumber.getText().toString().trim());
    }

    private void initListener() {
        mEtGreendaoPageSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showSexDialog(AddPatientActivity.this,mEtGreendaoPageSex);
            }
        });

        mBtnSavePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored whenever isFastClick returns true.
                if (ClickUtils.isFastClick())return;
                if (!isFormFilled()) {
                    // Nothing is sent unless all four fields have text; a toast is shown instead.
                    showToastMessage("请填写完整信息");
                    return;
                }

                // 女 maps to F, 男 maps to M, and any other label becomes an empty string.
                String sex = TextUtils.equals("女",mEtGreendaoPageSex.getText().toString().trim()) ? "F"
                        : (TextUtils.equals("男",mEtGreendaoPageSex.getText().toString().trim()) ? "M" : "");

                VisitorModel model = new VisitorModel();
                model.setName(mEtGreendaoPageName.getText().toString().trim());
                model.setId_number(mEtGreendaoPageIdnumber.getText().toString().trim());
                model.setPhone(mEtGreendaoPagePhonenumber.getText().toString().trim());
                model.setSex(sex);

                // Uses the no-argument constructor and manages the loading indicator itself:
                // onStart shows it, and onNext and onError each hide it.
                ApiSubscriber<Response<VisitorModel>> subscriber = new ApiSubscriber<Response<VisitorModel>>() {
                    @Override
                    public void onError(PostOkModel errorModel) {
                        AddPatientActivity.this.hideLoading();
                        // The server message is shown and the activity stays open, so the form can
                        // be submitted again.
                        AddPatientActivity.this.showToastMessage(errorModel.getMessage());
                    }

                    @Override
                    public void onStart() {
                        AddPatientActivity.this.showLoading();
                    }

                    // Left empty, which replaces whatever ApiSubscriber does on completion.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<VisitorModel> visitorModelResponse) {
                        AddPatientActivity.this.hideLoading();
                        AddPatientActivity.this.showToastMessage("添加成功");
                        // RESULT_OK tells the caller a visitor was added.
                        AddPatientActivity.this.setResult(RESULT_OK);
                        AddPatientActivity.this.finish();
                    }
                };

                mApiService.addVisitor(model).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                // attachView is called on the subscriber only after subscribe has started the
                // request.
                subscriber.attachView(AddPatientActivity.this);
            }
        });
    }

    private void initView() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("添加就诊人信息");
    }
}
