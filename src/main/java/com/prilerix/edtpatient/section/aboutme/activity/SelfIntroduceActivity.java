/*
 * Edits three text values of the current patient: the allergy, taboo and common_medicine fields.
 * onCreate sets up the toolbar and the save listener, then fills the fields from mUser's bean.
 * Save sends all three trimmed values through patchEditableInfo. SaveIntroSubscriber then writes
 * them into the application's cached patient, persists it and shows a dialog that closes the
 * screen.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.EditableInfoPatchModle;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelfIntroduceActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.bt_p_edittag_save)
    TextView mBtPEdittagSave;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.et_intro_his)
    EditText mEtIntroHis;
    @InjectView(R.id.et_intro_dangerdrug)
    EditText mEtIntroDangerdrug;
    @InjectView(R.id.et_intro_commondrug)
    EditText mEtIntroCommondrug;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_introduce);
        ButterKnife.inject(this);
        // initView calls setupToolbar, which installs the toolbar as the support action bar before
        // ToolbarUtil.setupToolbar runs on the same toolbar at the end.
        initView();
        initListener();
        showIntroData();
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);

    }

    private void showIntroData() {
        // mUser and its bean are used without a null check, so this screen needs an already loaded
        // patient.
        EhPatientDetail bean = mUser.getBean();

        // The commondrug field shows common_medicine, dangerdrug shows taboo and his shows
        // allergy. submitIntro and onNext must keep this same pairing.
        mEtIntroCommondrug.setText(bean.getCommon_medicine());
        mEtIntroDangerdrug.setText(bean.getTaboo());
        mEtIntroHis.setText(bean.getAllergy());


    }

    private void setupToolbar() {

        mTvEcgPatientDetail.setTextColor(Color.parseColor("#ffffff"));
        mToolbarPatientDetail.setTitle("");
        setSupportActionBar(mToolbarPatientDetail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbarPatientDetail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    private void initView() {
        setupToolbar();

    }

    private void submitIntro() {
        SaveIntroSubscriber saveIntroSubscriber = new SaveIntroSubscriber();
        saveIntroSubscriber.attachView(this);
        // The argument order is the his, dangerdrug and commondrug fields, which matches allergy,
        // taboo and common medicine.
        mApiService.patchEditableInfo(mEtIntroHis.getText().toString().trim(),
                mEtIntroDangerdrug.getText().toString().trim(),
                mEtIntroCommondrug.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveIntroSubscriber);
    }

    private void initListener() {

        mBtPEdittagSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick())
            return;

        submitIntro();

    }

    /**
     * It is an inner class so it can read the activity's edit fields and application. attachView
     * is called with this activity before subscribing.
     */
    class SaveIntroSubscriber extends ApiSubscriber<Response<EditableInfoPatchModle>> {


        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Response<EditableInfoPatchModle> editableInfoPatchModleResponse) {
            // An unsuccessful response leaves the cache and the screen unchanged and shows no
            // message.
            if (!editableInfoPatchModleResponse.isSuccessful())
                return;

            // The cached patient is updated from the edit fields as sent, not from the response
            // body, and it is trimmed the same way as in submitIntro.
            EhPatientDetail bean = mApplication.getPatient().getBean();

            // The fields are read again when the response arrives, so any text typed after
            // pressing save is what gets cached.
            bean.setAllergy(mEtIntroHis.getText().toString().trim());
            bean.setCommon_medicine(mEtIntroCommondrug.getText().toString().trim());
            bean.setTaboo(mEtIntroDangerdrug.getText().toString().trim());
            // The bean has to be updated before saveCurrentPatient, so that the stored patient
            // holds the new values.
            PatientSession.saveCurrentPatient();


            // The activity finishes only when the dialog button is pressed.
            new AlertDialog.Builder(SelfIntroduceActivity.this)
                    .setTitle("修改成功")
                    .setNegativeButton("确定", (dialog, which) -> SelfIntroduceActivity.this.finish())
                    .show();


        }


    }
}
