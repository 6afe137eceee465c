/*
 * Shows one emergency-call record. initData reads huid from the launching intent, fetches that
 * call's service status on an IO thread, and on the main thread fills the order number, address,
 * call time and a colored status badge. getStatusText maps the status code to a label and, as a
 * side effect, sets statusColor and statusBackgroundRes, which onNext applies right after the
 * call. The status history goes into a CallDetailAdapter when it is non-empty. onDestroy cancels
 * the stored subscription.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.prilerix.framework_model.patient.bean.IceSrvStatusModel;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

public class CallDetailActivity extends EhcapBaseActivity {

    /**
     * statusBackgroundRes and statusColor are written only by getStatusText and hold the badge
     * style for the last status mapped.
     */
    private int statusBackgroundRes;
    private String statusColor;
    /**
     * Kept so onDestroy can unsubscribe and no response is handled after the screen is gone.
     */
    private Subscription mSubscription;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.textView2)
    TextView mTextView2;
    @InjectView(R.id.tv_call_success)
    TextView mTvCallSuccess;
    @InjectView(R.id.tv_call_number)
    TextView mTvCallNumber;
    @InjectView(R.id.tv_call_address)
    TextView mTvCallAddress;
    @InjectView(R.id.tv_call_time)
    TextView mTvCallTime;
    @InjectView(R.id.iv_map_tel)
    ImageView mIvMapTel;
    @InjectView(R.id.iv_map_message)
    ImageView mIvMapMessage;
    @InjectView(R.id.ll_contact)
    LinearLayout mLlContact;
    @InjectView(R.id.lv_greendao_historyorder)
    ListView mLvGreendaoHistoryorder;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;


    private void initData() {
        String huid = getIntent().getStringExtra("huid");
        // The huid comes from the launching intent's "huid" extra.
        mSubscription = mApiService.getIceServiceStatus(huid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<IceSrvStatusModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<IceSrvStatusModel> response) {
                        IceSrvStatusModel data = response.body();
                        // A null body leaves every field as the layout set it.
                        if (data == null) return;
                        String rescueOrderID = data.getOrder_no();
                        String status = data.getSrv_status();
                        String date = data.getCallin_time();
                        String address = data.getAddress();

                        mTvCallNumber.setText(rescueOrderID);
                        mTvCallAddress.setText(address);
                        mTvCallTime.setText(date);
                        // getStatusText must run before the two lines below, because it sets the
                        // drawable and color they apply.
                        mTvCallSuccess.setText(
                                getStatusText(status)
                        );
                        mTvCallSuccess.setBackgroundResource(statusBackgroundRes); //设置背景
                        mTvCallSuccess.setTextColor(Color.parseColor(statusColor)); //设置文字颜色

                        List<IceSrvStatusModel.StatusesBean> statuses = data.getStatuses();
                        // A missing or empty history leaves the list without an adapter; the
                        // header fields above are already filled.
                        if (statuses == null || statuses.size() == 0) return;
                        mLvGreendaoHistoryorder.setAdapter(
                                new CallDetailAdapter(statuses)
                        );
                    }
                });

    }

    private void initView() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("呼叫记录");
        mLlContact.setVisibility(View.GONE);
    }
    public String getStatusText(String status) {
        // Unknown codes keep the default label and get the gray style. For example, "ARRIVED"
        // gives the blue drawable with #60B0E3, while RESCUE_CANCELLED and ORDER_CANCELLED share
        // the same gray label.
        String textRes = "未知";
        switch (status) {
            case "REQUESTED":
                statusColor = "#FFCFB0";
                statusBackgroundRes = R.drawable.bg_wait_orange;
                textRes = "已申请";
                break;
            case "SUBMITTED":
                statusColor = "#FFCFB0";
                statusBackgroundRes = R.drawable.bg_wait_orange;
                textRes = "已提交";
                break;
            case "ONGOING":
                statusColor = "#FFCFB0";
                statusBackgroundRes = R.drawable.bg_wait_orange;
                textRes = "正在处理";
                break;
            case "DISPATCHING":
                statusColor = "#FFCFB0";
                statusBackgroundRes = R.drawable.bg_wait_orange;
                textRes = "已派车";
                break;
            case "ARRIVED":
                statusColor = "#60B0E3";
                statusBackgroundRes = R.drawable.bg_wait_blue;
                textRes = "已到达";
                break;
            case "SUCCEED":
                statusColor = "#60B0E3";
                statusBackgroundRes = R.drawable.bg_wait_blue;
                textRes = "急救成功";
                break;

            case "RESCUE_CANCELLED":
                statusColor = "#888888";
                statusBackgroundRes = R.drawable.bg_wait_gray;
                textRes = "急救取消";
                break;
            case "ORDER_CANCELLED":
                statusColor = "#888888";
                statusBackgroundRes = R.drawable.bg_wait_gray;
                textRes = "急救取消";
                break;
            case "FINISHED":
                statusColor = "#60B0E3";
                statusBackgroundRes = R.drawable.bg_wait_blue;
                textRes = "急救完成";
                break;
            case "FAILED":
                statusColor = "#888888";
                statusBackgroundRes = R.drawable.bg_wait_gray;
                textRes = "急救失败";
                break;
            default:
                statusColor = "#888888";
                statusBackgroundRes = R.drawable.bg_wait_gray;
                break;
        }
        return textRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        ButterKnife.inject(this);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Cancels the request if it is still pending, so onNext cannot update views after
            // destruction.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
