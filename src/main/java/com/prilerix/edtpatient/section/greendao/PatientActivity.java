/*
 * Lets the user pick a visitor (patient) from the list returned by getVisitors and returns it to
 * the caller as the "data" extra with RESULT_OK. The visitor passed in under "VisitorModel" is
 * marked selected when a "name" extra is also present. A footer row opens AddPatientActivity for a
 * result, and when that returns OK the list reloads and the marked visitor is set as this
 * activity's result without finishing. The launching intent is reused as the result intent.
 */
package com.prilerix.edtpatient.section.greendao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatientActivity extends EhcapBaseActivity {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.lv_patient)
    ListView mLvPatient;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    /**
     * Row inside the list footer inflated in initView; it must exist before initListener attaches
     * its click handler.
     */
    private LinearLayout addPatientView;
    /**
     * Replaced on every load; item clicks index into it by position.
     */
    private List<VisitorModel> patients;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        ButterKnife.inject(this);

        initView();

        loadPatients(false);

        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the add screen reloads the list; other result codes leave it as
        // is.
        if (resultCode == RESULT_OK) loadPatients(true);
    }

    private void loadPatients(boolean fromResult) {
        intent = getIntent();
        VisitorModel visitorModel = (VisitorModel) intent.getSerializableExtra("VisitorModel");
        String name = intent.getStringExtra("name");
        mApiService.getVisitors().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<VisitorModel>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<List<VisitorModel>> result) {
                // myId stays 0 when no visitor was passed. A row is marked only when its id
                // matches and "name" is non-empty; e.g. passed myId 7 with a name marks the row
                // whose myId is 7.
                int myId = 0;
                if (visitorModel != null) {
                    myId = visitorModel.getMyId();
                }
                patients = new ArrayList<>();
                // A null body leaves an empty list, so the adapter shows no rows.
                if (result.body() != null) patients = result.body();
                for (int i = 0; i < patients.size(); i++) {
                    if (patients.get(i).getMyId() == myId && !TextUtils.isEmpty(name)) {
                        patients.get(i).setIsSelected(true);

                        if (fromResult) {
                            // After returning from the add screen, the matched visitor becomes the
                            // result while the list stays open for further choice.
                            intent.putExtra("data", patients.get(i));
                            setResult(RESULT_OK, intent);
                        }
                    }
                }
                mLvPatient.setAdapter(new PatientAdapter(PatientActivity.this,patients));
            }
        });
    }

    private void initListener() {
        addPatientView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击添加新的就诊人
                startActivityForResult(new Intent(PatientActivity.this, AddPatientActivity.class), 1);
            }
        });

        mLvPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped visitor is flagged selected, added to the launching intent as "data",
                // and returned with RESULT_OK before finishing.
                VisitorModel model = patients.get(position);
                model.setIsSelected(true);
                intent.putExtra("data", model);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initView() {
        ToolbarUtil.setup(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("就诊人");
        // The footer holding the add-visitor row is attached to the list here, ahead of the
        // adapter that loadPatients sets once data arrives.
        View view = View.inflate(this, R.layout.bottom_add_patient, null);
        mLvPatient.addFooterView(view);
        addPatientView = (LinearLayout) view.findViewById(R.id.ll_add_patient);
    }
}
