/*
 * Shows the user's emergency card from data-bound patient details, plus a list of past emergency
 * calls. Tapping a call opens CallDetailActivity with that call's huid. onCreate may redirect to
 * TeleEmergencyCardActivity and finish before any layout is set. Otherwise it binds the layout,
 * injects views, registers with EventBus and runs initView. initView starts the patient request,
 * and its success starts the call-list request. An OnPushRefreshEvent reloads only the call list,
 * and onCallRecordsLoaded gives subclasses a hook after each list load.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.binding.PatientDetailBinding;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.dianxin.TeleEmergencyCardActivity;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceCallModel;

import app.network.subscriber.ApiSubscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 急救卡页面
 */
public class EmergencyCardActivity extends EhcapBaseActivity {

    /**
     * Created by DataBindingUtil in onCreate and filled in loadPatientDetail. It is not created on
     * the redirect path.
     */
    protected PatientDetailBinding binding;
    @InjectView(R.id.tv_card_name)
    TextView mTvCardName;

    @InjectView(R.id.btn_no_card_go)
    Button mBtnNoCardGo;
    @InjectView(R.id.tv_card_id_number)
    TextView mTvCardIdNumber;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;

    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    @InjectView(R.id.tv_card_sex)
    TextView mTvCardSex;
    @InjectView(R.id.tv_card_date)
    TextView mTvCardDate;
    @InjectView(R.id.tv_card_number)
    TextView mTvCardNumber;
    @InjectView(R.id.ll_card)
    LinearLayout mLlCard;

    @InjectView(R.id.tv_call_history)
    TextView mTvCallHistory;
    @InjectView(R.id.lv_card)
    ListView mLvCard;

    @InjectView(R.id.fl_card)
    FrameLayout mFlCard;
    @InjectView(R.id.fl_no_card)
    FrameLayout mFlNoCard;

    @InjectView(R.id.iv_card)
    ImageView mIvCard;

    /**
     * Replaced on each call-list load and read by item clicks. It is null or empty only when the
     * adapter is also cleared, so no item can be tapped then.
     */
    private List<IceCallModel> callRecords;

    private void initListener() {
        // Clicks build a CallDetailActivity intent carrying the tapped call's huid.
        mLvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(EmergencyCardActivity.this, CallDetailActivity.class);
                // The position indexes callRecords, the list the current adapter was built from.
                intent.putExtra("huid", callRecords.get(position).getHuid());
                startActivity(intent);

            }
        });
        // The no-card button opens the service introduction page.
        mBtnNoCardGo.setOnClickListener(v -> startActivity(new Intent(this, ServiceIntroduceActivity.class)));
        mIvToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ServiceProcotolActivity.class));
            }
        });
    }


    /**
     * Styles the toolbar for a light background, then starts the patient request, so loading
     * begins as part of view setup.
     */
    private void initView() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mToolbarPatientDetail.setBackgroundColor(getResources().getColor(R.color.bg_new_color));
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);
        mTvEcgPatientDetail.setText("急救卡");
        mTvEcgPatientDetail.setTextColor(getResources().getColor(R.color.black_light));
        mBtPSelectSave.setTextColor(getResources().getColor(R.color.black_light));
        mIvToolbar.setImageResource(R.drawable.ic_tb_setting);
        mIvToolbar.setVisibility(View.VISIBLE);

        loadPatientDetail();
    }

    protected void loadPatientDetail() {
        // The call list is requested only from this onNext. If the patient request fails, onNext
        // is not called and the history list is never loaded.
        mApiService.getPatientDetail("full").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ApiSubscriber<Response<EhPatientDetail>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<EhPatientDetail> patientDetailResponse) {
                        hideLoading();
                        EhPatientDetail patient = patientDetailResponse.body();
                        // The response body may be null and is passed to the binding as is.
                        binding.setPatient(patient);
                        initData();
                    }
                });
    }


    protected void initData() {
        ApiSubscriber<Response<List<IceCallModel>>> subscriber = new ApiSubscriber<Response<List<IceCallModel>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<List<IceCallModel>> recordsResponse) {
                callRecords = recordsResponse.body();
                // A null or empty list hides the history title, and the list adapter is cleared
                // in that case.
                if (callRecords == null || callRecords.size() == 0) {

                    mTvCallHistory.setVisibility(View.GONE);
                    mLvCard.setAdapter(null);
                } else {
                    mTvCallHistory.setVisibility(View.VISIBLE);
                    mLvCard.setAdapter(new IceHistoryAdapter(callRecords));

                }
                // Called for both the empty and the filled case, and the argument may be null.
                onCallRecordsLoaded(callRecords);
            }
        };
        mApiService.getIceCalls().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriber.attachView(this);
    }

    /**
     * Empty here. Subclasses override it to react to each loaded list, which may be null.
     */
    protected void onCallRecordsLoaded(List<IceCallModel> callRecords) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redirecting returns before setContentView, ButterKnife and EventBus registration, so
        // none of this screen's views are set up.
        if (judgeDianxinSkip()) {
            TeleEmergencyCardActivity.start(mContext);
            finish();
            return;
        }
        // ButterKnife.inject must follow setContentView, because the injected views exist only
        // after the layout is set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_emergency_card);
        ButterKnife.inject(this);
        // Registration lets onEvent receive push refreshes until onDestroy unregisters.
        EventBus.getDefault().register(this);
        setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.setLightStatusBar(mContext, true);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        // Reloads only the call list. The patient details on the card are not requested again.
        initData();
    }
}
