/*
 * Shows one visit order, named by the "huid" intent extra, by loading its detail and its status
 * list through two presenters whose callbacks are implemented here. showVisitDetail stores the
 * VisitModel and copies its type, cost and huid into the shared ReportType.GREEN constant that the
 * pay screen reads. It also binds the model, reads the unread-chat badge from the local database
 * and, on the first load only, downloads attached files into the flow layout. Pay-finish,
 * push-refresh and order-status events from EventBus reload both detail and status. Clicks pay
 * (with a coupon when one arrived), toggle sections, edit and patch the demand text, open the
 * consult chat, or cancel or close the order depending on its state.
 */
package com.prilerix.edtpatient.section.greendao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.MyFlowLayout;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.binding.VisitBinding;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.activity.GreenChattingActivity;
import com.prilerix.edtpatient.section.greendao.mvp.ConsultChatPresenter;
import com.prilerix.edtpatient.section.greendao.mvp.ConsultChatView;
import com.prilerix.edtpatient.section.greendao.mvp.VisitDetailPresenter;
import com.prilerix.edtpatient.section.greendao.mvp.VisitDetailView;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.patient.VisitStatusRespModel;
import com.prilerix.framework_common.bean.patient.ice.CloseIceRespModel;
import com.prilerix.framework_common.bean.post.OnRefresnGreenOrderStatus;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.OnPayFinishEvent;
import com.prilerix.framework_model.patient.bean.OrderRespModel;
import com.prilerix.framework_model.patient.bean.PatchCommandModel;
import com.prilerix.framework_model.patient.enums.ReportType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends EhcapBaseActivity implements View.OnClickListener, ConsultChatView, VisitDetailView {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.flow)
    MyFlowLayout mFlow;
    @InjectView(R.id.et_orderdetail_command)
    EditText mEtOrderdetailCommand;
    @InjectView(R.id.ll_orderdetail_edit)
    LinearLayout mLlOrderdetailEdit;
    @InjectView(R.id.lv_order_detail)
    ListView mLvOrderDetail;
    @InjectView(R.id.civ_chat_unread)
    CircleImageView mCivChatUnread;
    @InjectView(R.id.btn_visit_cancel)
    Button mBtnVisitCancel;
    @InjectView(R.id.bt_visit_pay)
    Button mBtVisitPay;
    private VisitBinding binding;

    /**
     * Both sections start expanded; each toggle click flips its flag and derives the section's
     * visibility and arrow icon from it.
     */
    private boolean orderExpanded = true;
    private boolean patientExpanded = true;
    private VisitDetailPresenter statusPresenter;
    /**
     * Read from the "huid" extra in initData and passed to every presenter and API call for this
     * order.
     */
    private String orderHuid;
    /**
     * Null until the first showVisitDetail, so refreshUnreadVisibility and the ChatTypeChecker
     * handler return early while it is unset.
     */
    private VisitModel visitModel;
    private ConsultChatPresenter visitPresenter;

    /**
     * Set to true in initData and cleared by loadVisitImages, so attachments are fetched once even
     * though showVisitDetail runs again on every refresh event; without it each refresh would
     * append duplicate views to mFlow.
     */
    private boolean firstLoad;
    /**
     * Holds every ImageTagFileView that loadVisitImages also adds to mFlow.
     */
    private List<ImageTagFileView> imageViews = new ArrayList<>();

    /**
     * Set by showCoupons; when it is non-null at pay time, the pay screen is started with this
     * coupon.
     */
    private CouponsBean coupon;

    @InjectView(R.id.iv_order)
    ImageView mIvOrder;
    @InjectView(R.id.iv_toogle_order)
    ImageView mIvToogleOrder;
    @InjectView(R.id.tv_order_type)
    TextView mTvOrderType;
    @InjectView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.tv_order_hospital)
    TextView mTvOrderHospital;
    @InjectView(R.id.tv_order_depart)
    TextView mTvOrderDepart;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_order_expert)
    TextView mTvOrderExpert;
    @InjectView(R.id.tv_orderdetail_edit)
    TextView mTvOrderdetailEdit;
    @InjectView(R.id.tv_orderdetail_cancle)
    TextView mTvOrderdetailCancle;
    @InjectView(R.id.tv_orderdetail_save)
    TextView mTvOrderdetailSave;
    @InjectView(R.id.ll_patient_info)
    LinearLayout mLlPatientInfo;
    @InjectView(R.id.iv_toogle_patient)
    ImageView mIvTooglePatient;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data-binding layout must be inflated before ButterKnife injects, because injection
        // looks the views up in the content view.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_detail);
        ButterKnife.inject(this);
        ToolbarUtil.setup(mToolbarPatientDetail);
        // Registered here and unregistered in onDestroy, so every @Subscribe handler below stays
        // live for the whole activity lifetime.
        EventBus.getDefault().register(this);

        // initData starts the network loads; initListener then wires clicks onto views that
        // initView has already configured.
        initView();

        initData();

        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnPayFinishEvent event) {
        // Payment finishing elsewhere, or a cancel or close here (both post this event), reloads
        // detail and status so state and buttons follow the new order state.
        statusPresenter.fetchVisitDetail(orderHuid);
        visitPresenter.loadVisitStatus(orderHuid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Presenters are detached only when the activity is really finishing, so a pause for the
        // pay or chat screen keeps them attached to deliver later results.
        if (mContext.isFinishing()) {
            visitPresenter.detachView();
            statusPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check un read chatting for the order
        refreshUnreadVisibility();
    }

    @Override
    public void showVisitStatus(List<VisitStatusRespModel> data) {
        // Each status load installs a fresh adapter, replacing the previous list entirely.
        mLvOrderDetail.setAdapter(new VisitDetailAdapter(data));
    }

    @Override
    public void showConsultChat(PatientsConsultChatModel transfer) {
        // Posts IndexHolder(4) before opening the chat screen, which receives the transfer model
        // under the "trans" extra.
        EventBus.getDefault().post(new IndexHolder(4));
        Intent intent = new Intent();
        intent.setClass(mContext, GreenChattingActivity.class);
        intent.putExtra("trans", transfer);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        showToastMessage(msg);
    }

    @Override
    public void showVisitDetail(VisitModel model) {
        visitModel = model;
        // ReportType.GREEN is an enum constant, so these setters change state shared across
        // screens; AbsPayActivity is started with ReportType.GREEN on pay and depends on these
        // values being current.
        ReportType.GREEN.setVisitType(visitModel.getVisit_type());
        ReportType.GREEN.setCost(visitModel.getCost());
        ReportType.GREEN.setHuid(visitModel.getHuid());

        binding.setVisit(visitModel);

        mTvOrderTime.setText(visitModel.getExpect_date_conversion());


        // Attachments load only on the first detail result; later refreshes leave mFlow as it is.
        if (firstLoad) loadVisitImages();

        updateVisitTypeView();

        // visitModel may have just become non-null here, so the badge check that onResume skipped
        // earlier now runs.
        refreshUnreadVisibility();

        invalidateOptionsMenu();

        // The bottom bar width depends on the order state, so it is recomputed on every detail
        // load.
        adjustBottomLayout();
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        statusPresenter.fetchVisitDetail(orderHuid);
        visitPresenter.loadVisitStatus(orderHuid);

        invalidateOptionsMenu();
    }

    @Subscribe
    public void onEvent(OnRefresnGreenOrderStatus event) {
        statusPresenter.fetchVisitDetail(orderHuid);
        visitPresenter.loadVisitStatus(orderHuid);
    }

    @Override
    public void showCoupons(CouponsBean model) {
        this.coupon = model;
    }

    @Subscribe
    public void onEvent(ChatTypeChecker checker) {
        // The handler may run on the posting thread, so view changes are pushed onto the main
        // thread.
        mContext.runOnUiThread(() -> {
            // A non-empty label only ever shows the badge, and only when it equals this order's
            // huid; an empty label recounts unread messages from the database instead, which can
            // also hide it.
            if (!TextUtils.isEmpty(checker.label)) {
                if (visitModel == null) return;
                if (TextUtils.equals(visitModel.getHuid(), checker.label)) {
                    mCivChatUnread.setVisibility(View.VISIBLE);
                }
            } else {
                refreshUnreadVisibility();
            }
        });
    }

    /**
     * After confirmation, cancelOrder runs on the io scheduler; a result delivered to onNext posts
     * OnPayFinishEvent so listeners refresh, then this screen closes.
     */
    private void showCancelOrderDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否取消订单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mApiService.cancelOrder(orderHuid).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<OrderRespModel>>
                        (mContext, true, true) {
                    @Override
                    public void onNext(Response<OrderRespModel> result) {
                        EventBus.getDefault().post(new OnPayFinishEvent());
                        finish();
                    }
                });
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_visit_pay:
                // ReportType.GREEN was filled in showVisitDetail; a coupon received through
                // showCoupons is passed on wrapped in a CouponViewModel.
                if (coupon != null) AbsPayActivity.startPayWithCoupon(this, ReportType.GREEN, new CouponViewModel(coupon));
                else AbsPayActivity.startPay(this, ReportType.GREEN);
                break;
            case R.id.iv_toogle_order:
                orderExpanded = !orderExpanded;
                mLvOrderDetail.setVisibility(orderExpanded ? View.VISIBLE : View.GONE);
                mIvToogleOrder.setImageResource(orderExpanded ? R.drawable.order_down : R.drawable.order_up);
                break;
            case R.id.iv_toogle_patient:
                patientExpanded = !patientExpanded;
                mLlPatientInfo.setVisibility(patientExpanded ? View.VISIBLE : View.GONE);
                mIvTooglePatient.setImageResource(patientExpanded ? R.drawable.order_down : R.drawable.order_up);
                break;
            case R.id.ll_pd_bt:
                onBottomButtonClick();
                break;
            // Edit mode enables the field and swaps the edit label for the cancel/save bar.
            case R.id.tv_orderdetail_edit:
                mTvOrderdetailEdit.setVisibility(View.GONE);
                mLlOrderdetailEdit.setVisibility(View.VISIBLE);
                mEtOrderdetailCommand.setEnabled(true);
                break;
            case R.id.tv_orderdetail_cancle:
                // Cancelling discards typed text by restoring the demand currently held in
                // visitModel.
                mEtOrderdetailCommand.setText(visitModel.getDemand());
                mEtOrderdetailCommand.setEnabled(false);
                mLlOrderdetailEdit.setVisibility(View.GONE);
                mTvOrderdetailEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_orderdetail_save:
                // Fast-click guard so one tap cannot send two patch requests.
                if (ClickUtils.isFastClick()) return;
                saveDemand();
                break;
            case R.id.btn_visit_cancel:
                if (ClickUtils.isFastClick())
                    return;
                //取消订单
                VisitModel model = binding.getVisit();
                // The two checks are independent: a paid order gets the cancel dialog, an order
                // with cancellation usable gets the close dialog, and an order in both states gets
                // both.
                if (model.isOnPaidState()) {
                    showCancelOrderDialog();
                }
                if (model.isCancelOrderUsable()) {
                    showCloseOrderDialog();
                }
                break;
        }
    }

    /**
     * After confirmation, closeOrder runs on the io scheduler; an unsuccessful HTTP response only
     * shows a failure toast and keeps the screen, while success toasts, posts OnPayFinishEvent and
     * finishes.
     */
    private void showCloseOrderDialog() {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否关闭订单？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mApiService.closeOrder(orderHuid).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<OrderRespModel>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<OrderRespModel> result) {
                        if (!result.isSuccessful()) {
                            showToastMessage("取消订单失败");
                            return;
                        }
                        showToastMessage("取消订单成功");
                        EventBus.getDefault().post(new OnPayFinishEvent());
                        finish();
                    }
                });
            }
        }).setNegativeButton("取消", null).show();
    }


    private void adjustBottomLayout() {
        // In any of these four states the bottom bar only wraps its content; the cast requires
        // mLlPdBt's parent to be a LinearLayout.
        if (visitModel.isCancelOrderUsable() || visitModel.isOnPaidState() || visitModel.isOnConfirmedState() || visitModel.isOnCancelingState()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlPdBt.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mLlPdBt.setLayoutParams(params);
        } else {
            // no order action buttons: let the bottom bar take the full width
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlPdBt.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mLlPdBt.setLayoutParams(params);
        }
    }

    /**
     * The patch carries the whole command, so every field except the demand is copied unchanged
     * from visitModel; ints become strings by concatenation, e.g. hosp 12 becomes "12". The demand
     * is the edit text, trimmed.
     */
    private void saveDemand() {
        int hosp = visitModel.getHosp();
        int dept = visitModel.getDept();
        String expert_name = visitModel.getExpert_name();
        String expect_date = visitModel.getExpect_date();
        String remark = visitModel.getRemark();
        String cost = visitModel.getCost();
        String content = visitModel.getContent();
        PatchCommandModel commandModel = new PatchCommandModel();
        commandModel.setHosp_id(hosp + "");
        commandModel.setDept_id(dept + "");
        commandModel.setExpert_name(expert_name);
        commandModel.setExpect_date(expect_date);
        commandModel.setRemark(remark);
        commandModel.setCost(cost);
        commandModel.setContent(content);
        commandModel.setDemand(mEtOrderdetailCommand.getText().toString().trim());
        ApiSubscriber<Response<CloseIceRespModel>> subscriber = new ApiSubscriber<Response<CloseIceRespModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<CloseIceRespModel> result) {
                mLlOrderdetailEdit.setVisibility(View.GONE);
                mTvOrderdetailEdit.setVisibility(View.VISIBLE);
                mEtOrderdetailCommand.setEnabled(false);
                showToastMessage("修改成功");
            }

            @Override
            public void onError(PostOkModel postOkModel) {
                super.onError(postOkModel);
                runOnUiThread(() -> {
                    mEtOrderdetailCommand.setText(visitModel.getDemand());
                    mEtOrderdetailCommand.setEnabled(false);
                    mLlOrderdetailEdit.setVisibility(View.GONE);
                    mTvOrderdetailEdit.setVisibility(View.VISIBLE);
                });
            }
        };

        mApiService.patchCommand(orderHuid, commandModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // The subscriber is attached to this view only after the request has been started.
        subscriber.attachView(this);

    }

    /**
     * Badge shows when the local database counts one or more unread messages for this order's
     * huid, and hides at zero.
     */
    private void refreshUnreadVisibility() {
        if (visitModel == null) return;
        if (DbUtils.getUnreadCount(visitModel.getHuid()) > 0) {
            mCivChatUnread.setVisibility(View.VISIBLE);
        } else {
            mCivChatUnread.setVisibility(View.GONE);
        }
    }

    private void updateVisitTypeView() {
        String visit_type = visitModel.getVisit_type();

        // An empty visit type returns early, and a type matching no case falls through the switch,
        // so both leave the icon and title as laid out.
        if (TextUtils.isEmpty(visit_type)) return;
        switch (visit_type) {
            case "GREEN_IN":
                mIvOrder.setImageResource(R.drawable.green_hospital);
                mTvTitle.setText("住院预约：");
                break;
            case "GREEN_OUT":
                mIvOrder.setImageResource(R.drawable.green_outpatient);
                mTvTitle.setText("门诊预约：");
                break;
            case "GREEN_SURGERY":
                mIvOrder.setImageResource(R.drawable.green_surgery);
                mTvTitle.setText("手术预约：");
                break;
        }
    }

    private void loadVisitImages() {
        // Each path is appended to a fixed base URL and downloaded through Glide on the io
        // scheduler, because get() blocks. A failed download yields null, which onNext skips.
        List<String> files = visitModel.getFiles();

        if (files != null && !files.isEmpty()) {
            Observable.from(files).subscribeOn(Schedulers.io()).map(new Func1<String, File>() {

                @Override
                public File call(String filePath) {
                    try {
                        return Glide.with(mContext).load("http://files.example/" + filePath)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<File>() {
                @Override
                public void onNext(File file) {
                    if (file != null && file.exists()) {
                        // Each downloaded file is decoded to a bitmap and wrapped in a
                        // UserDataBean whose huid is the current time in milliseconds as a string.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        UserDataBean userDataBean = new UserDataBean();
                        userDataBean.mFile = file;
                        userDataBean.huid = System.currentTimeMillis() + "";
                        ImageTagFileView view = new ImageTagFileView(mContext, userDataBean, bitmap);
                        imageViews.add(view);
                        mFlow.addView(view);
                    }
                }
            });
        }
        // Cleared right away rather than after the downloads finish, and also when there are no
        // files, so later detail loads never retry.
        firstLoad = false;
    }

    private void onBottomButtonClick() {
        // The presenter starts a consult chat for this order; its result comes back through
        // showConsultChat.
        visitPresenter.startConsultChat(visitModel.getHuid(), visitModel);
    }

    private void initData() {
        orderHuid = getIntent().getStringExtra("huid");
        // Without a huid no presenter is created and nothing loads.
        if (TextUtils.isEmpty(orderHuid)) return;

        visitPresenter = new ConsultChatPresenter(mContext, mApiService);
        visitPresenter.attachView(this);

        // Set before the first fetch so the first showVisitDetail also loads attachments.
        firstLoad = true;

        statusPresenter = new VisitDetailPresenter(mContext, mApiService);
        statusPresenter.attachView(this);
        statusPresenter.fetchVisitDetail(orderHuid);

        visitPresenter.loadVisitStatus(orderHuid);
    }


    private void initListener() {
        // The same eight ids are handled by onClick's switch; a view missing here never reaches
        // it.
        mBtVisitPay.setOnClickListener(this);
        mIvToogleOrder.setOnClickListener(this);
        mIvTooglePatient.setOnClickListener(this);
        mTvOrderdetailEdit.setOnClickListener(this);
        mTvOrderdetailCancle.setOnClickListener(this);
        mTvOrderdetailSave.setOnClickListener(this);
        mLlPdBt.setOnClickListener(this);
        mBtnVisitCancel.setOnClickListener(this);
    }

    /**
     * Sets the toolbar title text and shows the service icon.
     */
    private void initView() {
        ToolbarUtil.setup(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("订单详情");
        mIvToolbar.setImageResource(R.drawable.green_service_icon);
        mIvToolbar.setVisibility(View.VISIBLE);
    }
}
