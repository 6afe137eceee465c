/*
 * Loads one visitor in initView, fills the form from it, and keeps it in the visitor field for
 * later saves and deletes. Saving sends the edited name, sex and phone together with the id number
 * as loaded. Deleting sends only the visitor's id. Both buttons go through onClick, which drops a
 * click when isFastClick returns true. Each request reports success with a toast before hiding
 * loading and finishing.
 */
package com.prilerix.edtpatient.section.greendao;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the visitor named by the "id" intent extra and allows saving or deleting it. Both actions
 * return RESULT_OK and finish.
 */
public class EditPatientActivity extends EhcapBaseActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.et_patient_name)
    EditText mEtPatientName;
    @InjectView(R.id.et_patient_sex)
    TextView mEtPatientSex;
    @InjectView(R.id.et_patient_phone)
    EditText mEtPatientPhone;
    @InjectView(R.id.et_patient_birthday)
    TextView mEtPatientBirthday;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.btn_patient_delete)
    Button mBtnPatientDelete;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.tv_patient_id_number)
    TextView mTvPatientIdNumber;

    /**
     * Null until getVisitor's onNext runs. deletePatient returns early while it is null, and
     * updatePatient reads it inside a try block.
     */
    private VisitorModel visitor;

    private void deletePatient() {
        if (visitor == null) return;
        // getMyId() + "" turns the id into the String that deleteVisitor takes.
        this.mApiService.deleteVisitor(visitor.getMyId()+"").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ApiSubscriber<Response<Object>>(mContext, true, false) {
            @Override
            public void onNext(Response<Object> objectResponse) {
                // The result is set before finish, so the caller receives RESULT_OK.
                EditPatientActivity.this.setResult(RESULT_OK);
                EditPatientActivity.this.showToastMessage("删除就诊人成功");
                EditPatientActivity.this.hideLoading();
                EditPatientActivity.this.finish();
            }
        });
    }

    /**
     * Sex is picked through a dialog, while save and delete share this activity's onClick.
     */
    private void bindListeners() {
        mEtPatientSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showSexDialog(EditPatientActivity.this, mEtPatientSex);
            }
        });

        mBtPSelectSave.setOnClickListener(this);
        mBtnPatientDelete.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_patient);
        ButterKnife.inject(this);
        initView();
        bindListeners();
    }

    private void updatePatient() {
        // If the visitor has not loaded yet, visitor.getMyId() throws here and the catch only
        // prints the stack trace.
        try {
            String sexStr = mEtPatientSex.getText().toString().trim();
            // The id number comes from the loaded visitor, not from the screen. The sex label maps
            // 男 to M and anything else to F, so a blank label is saved as F.
            mApiService.updateVisitor(visitor.getMyId() + "", mEtPatientName.getText().toString().trim(),
                    "男".equals(sexStr) ? "M" : "F", visitor.getId_number(),
                    mEtPatientPhone.getText().toString().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Response<VisitorModel>>(mContext, true, false) {
                        @Override
                        public void onNext(Response<VisitorModel> visitorModelResponse) {
                            EditPatientActivity.this.setResult(RESULT_OK);
                            EditPatientActivity.this.showToastMessage("修改就诊人成功");
                            EditPatientActivity.this.hideLoading();
                            EditPatientActivity.this.finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // getStringExtra returns null when the extra is absent, and that value is passed to
        // getVisitor as it is.
        String patientId = getIntent().getStringExtra("id");

        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mBtPSelectSave.setText("保存");

        // A no-argument ApiSubscriber whose empty onCompleted replaces the base completion
        // handling.
        ApiSubscriber<Response<VisitorModel>> subscriber = new ApiSubscriber<Response<VisitorModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<VisitorModel> visitorModelResponse) {

                // The body is stored first, because later saves and deletes read this field.
                visitor = visitorModelResponse.body();
                String idNumber = visitor.getId_number();
                // the birth date is read from digits 6-14 of the ID number
                boolean hasBirth = idNumber != null && idNumber.length() >= 14;
                String year = hasBirth ? idNumber.substring(6, 10) : "";
                // End indices are exclusive: 6–10 gives the year, 10–12 the month, 12–14 the day.
                // An ID shorter than 14 characters leaves the birthday blank.
                String month = hasBirth ? idNumber.substring(10, 12) : "";
                String day = hasBirth ? idNumber.substring(12, 14) : "";
                mTvEcgPatientDetail.setText(visitor.getName());
                mEtPatientName.setText(visitor.getName());
                // Any sex code other than M, including null, is displayed as 女.
                mEtPatientSex.setText(TextUtils.equals(visitor.getSex(), "M") ? "男" : "女");
                mEtPatientPhone.setText(visitor.getPhone());
                mTvPatientIdNumber.setText(idNumber);
                mEtPatientBirthday.setText(hasBirth ? year + "年" + month + "月" +
                        day + "日" : "");
            }
        };

        this.mApiService.getVisitor(patientId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriber.attachView(this);
    }

    @Override
    public void onClick(View view) {
        // Each button drops the click when isFastClick returns true, then starts its own request.
        switch (view.getId()) {
            case R.id.bt_p_select_save:
                if (ClickUtils.isFastClick()) return;
                updatePatient();
                break;
            case R.id.btn_patient_delete:
                if (ClickUtils.isFastClick()) return;
                deletePatient();
                break;
        }

    }
}
