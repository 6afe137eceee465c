/*
 * Shows the status and step history of one emergency call, identified by the "huid" intent extra,
 * with actions to text the emergency contact, dial a fixed hotline, open a map and read a service
 * statement. initData runs on every resume and sends two independent requests on an IO thread,
 * handling each result on the main thread. The contacts request stores the first contact's phone
 * in emergencyPhone, which sendRescueSms reads. The status request fills the order number,
 * address, time, status label and history list. getStatusText sets statusBgRes as a side effect,
 * so the background must be read after that call.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.appendinfo.InsertContractActivity;
import com.prilerix.edtpatient.section.doctor.ListViewForScrollView;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.DangerContractBean;
import com.prilerix.framework_model.patient.bean.IceSrvStatusModel;
import com.prilerix.framework_model.patient.utils.CallUtils;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallDetailWithButtonActivity extends EhBase2Activity implements View.OnClickListener {

    @InjectView(R.id.iv_map_message)
    ImageView mIvMapMessage;
    @InjectView(R.id.iv_map_tel)
    ImageView mIvMapTel;
    @InjectView(R.id.ll_contact)
    LinearLayout mLlContact;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.tv_call_number)
    TextView mTvCallNumber;
    @InjectView(R.id.tv_call_address)
    TextView mTvCallAddress;
    @InjectView(R.id.tv_call_time)
    TextView mTvCallTime;
    @InjectView(R.id.tv_call_success)
    TextView mTvCallSuccess;
    @InjectView(R.id.lv_greendao_historyorder)
    ListViewForScrollView mLvGreendaoHistoryorder;
    @InjectView(R.id.textView2)
    TextView mTextView2;
    @InjectView(R.id.activity_call_detail_with_button)
    LinearLayout mActivityCallDetailWithButton;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    /**
     * 紧急联系人电话
     */
    private String emergencyPhone;

    /**
     * 拨打热线
     */
    private void dialHotline() {
        if (!TextUtils.isEmpty("4008185050")) {
            // Calls a fixed hotline number through CallUtils, without using emergencyPhone.
            CallUtils.callPhone(CallDetailWithButtonActivity.this, "4008185050");
        } else {
            new AlertDialog.Builder(CallDetailWithButtonActivity.this).setTitle("您还没有设置紧急联系人，现在去设置吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 按钮的点击事件
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startActivity(new Intent(CallDetailWithButtonActivity.this, InsertContractActivity.class));
                        }
                    }).show();
        }
    }

    /**
     * Runs from onCreateOptionsMenu, after the menu is inflated. Only the statement item does
     * anything: it opens the service protocol page. Every item click returns false, so the click
     * is reported as not consumed.
     */
    private void setupToolbarMenu() {
        mToolbarPatientDetail.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_statement) {
                startActivity(new Intent(mContext, ServiceProcotolActivity.class));
            }
            return false;
        });

    }

    /**
     * emergencyPhone stays null until the contacts response arrives with at least one entry. A tap
     * before that, or with no contacts, shows the set-up dialog instead of the SMS screen.
     */
    private void sendRescueSms() {
        if (!TextUtils.isEmpty(emergencyPhone)) {
            // ACTION_SENDTO with an smsto: URI targets messaging apps. The sms_body extra only
            // prefills the text, so the user still sends it.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + emergencyPhone));
            intent.putExtra("sms_body", "我已呼叫120,请速来");
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this).setTitle("您还没有设置紧急联系人，现在去设置吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 按钮的点击事件
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // On return from InsertContractActivity, onResume reruns initData,
                            // which reloads the contacts and can fill emergencyPhone.
                            startActivity(new Intent(CallDetailWithButtonActivity.this, InsertContractActivity.class));
                        }
                    }).show();
        }
    }
    /**
     * Holds the background drawable picked by the most recent getStatusText call. The status
     * binding in initData reads it right after that call.
     */
    private int statusBgRes;
    /**
     * In-progress codes get orange, ARRIVED, SUCCEED and FINISHED get blue, and cancelled, failed
     * or unrecognised codes get gray. For example, "DISPATCHING" sets the orange background and
     * returns its label. Both cancel codes share one label. A null status throws
     * NullPointerException from the string switch rather than reaching default.
     */
    public String getStatusText(String status) {
        switch (status) {
            case "REQUESTED":
                statusBgRes = R.drawable.bg_wait_orange;
                return "已申请";
            case "SUBMITTED":
                statusBgRes = R.drawable.bg_wait_orange;

                return "已提交";
            case "ONGOING":
                statusBgRes = R.drawable.bg_wait_orange;

                return "正在处理";
            case "DISPATCHING":
                statusBgRes = R.drawable.bg_wait_orange;

                return "已派车";
            case "ARRIVED":
                statusBgRes = R.drawable.bg_wait_blue;
                return "已到达";
            case "SUCCEED":
                statusBgRes = R.drawable.bg_wait_blue;
                return "急救成功";
            case "RESCUE_CANCELLED":
                statusBgRes = R.drawable.bg_wait_gray;
                return "急救取消";
            case "ORDER_CANCELLED":
                statusBgRes = R.drawable.bg_wait_gray;
                return "急救取消";
            case "FINISHED":
                statusBgRes = R.drawable.bg_wait_blue;
                return "急救完成";
            case "FAILED":
                statusBgRes = R.drawable.bg_wait_gray;
                return "急救失败";
            default:
                statusBgRes = R.drawable.bg_wait_gray;
                return "未知";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_detail_with_button;
    }

    @Override
    public void initData() {

        // Read again on every resume. If the extra is absent this is null and is passed to the
        // request unchanged.
        String huid = getIntent().getStringExtra("huid");
        // The two requests are not ordered against each other, so either callback may run first.
        mApiService.getIceContacts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<DangerContractBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<List<DangerContractBean>> listResponse) {
                        // Only the first contact is used. An empty or null list leaves
                        // emergencyPhone at whatever an earlier load set.
                        if (listResponse.body() != null && listResponse.body().size() != 0) {
                            emergencyPhone = listResponse.body().get(0).getPhone();
                        }
                    }
                });
        mApiService.getIceServiceStatus(huid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<IceSrvStatusModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<IceSrvStatusModel> recordIceCallStatusResponse) {
                        IceSrvStatusModel iceSrvStatusModel = recordIceCallStatusResponse.body();
                        // Retrofit gives a null body for unsuccessful responses. In that case the
                        // views keep their previous contents.
                        if (iceSrvStatusModel == null) {
                            return;
                        }
                        String order_no = iceSrvStatusModel.getOrder_no();
                        String srv_status = iceSrvStatusModel.getSrv_status();
                        String callin_time = iceSrvStatusModel.getCallin_time();
                        String address = iceSrvStatusModel.getAddress();
                        mTvCallNumber.setText(order_no);
                        mTvCallAddress.setText(address);
                        mTvCallTime.setText(callin_time);
                        // getStatusText must run before the next line, because that line reads the
                        // statusBgRes value it sets.
                        mTvCallSuccess.setText(getStatusText(srv_status));
                        mTvCallSuccess.setBackgroundResource(statusBgRes);
                        List<IceSrvStatusModel.StatusesBean> statuses = iceSrvStatusModel.getStatuses();
                        // A null or empty history leaves the current adapter in place, so an
                        // earlier list stays visible after a refresh.
                        if (statuses != null && statuses.size() != 0) {
                            mLvGreendaoHistoryorder.setAdapter(new CallDetailAdapter(statuses));
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        mIvMapMessage.setOnClickListener(view -> sendRescueSms());

        mIvMapTel.setOnClickListener(v -> dialHotline());
        // Unlike the two lambdas, the map button goes through this activity's onClick switch on
        // view id.
        mBtPSelectSave.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();

        ToolbarUtil.setupActivityToolbar(mContext, mToolbarPatientDetail, true);
        // Shows the bottom button row and relabels its button as the map action that onClick
        // handles.
        mLlPdBt.setVisibility(View.VISIBLE);
        mBtPSelectSave.setText("去地图");
        mTvEcgPatientDetail.setText("呼叫记录");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the contact, SMS and map screens, so
        // status and contact are refreshed each time.
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_p_select_save:
                startActivity(new Intent(mContext, MapActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_detail, menu);
        // The toolbar listener is attached only after the menu is inflated, so its items exist
        // when clicked.
        setupToolbarMenu();
        return true;
    }
}
