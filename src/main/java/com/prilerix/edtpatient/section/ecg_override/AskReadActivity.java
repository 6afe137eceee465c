/*
 * Lets a patient choose a paid manual ECG report reading and go to payment with any coupon found
 * for it. onCreate asks the API for the reading services, and the response fills a two-slot array:
 * slot 0 gets the NORMAL service and slot 1 gets QUICK or an enabled URGENT one, while price text
 * and the enabled flag are written into the shared ReportType constants. Binding each slot to its
 * card also requests a coupon for that service, and the coupon reply rewrites the card's pay
 * label. Tapping an enabled card posts the note to askRead and opens the payment screen with that
 * ReportType, the note EditText and any coupon.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;
import butterknife.ButterKnife;
import butterknife.InjectView;
import rx.android.schedulers.AndroidSchedulers;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.base.UserApplication;
import com.prilerix.framework_model.patient.bean.AskReadResp;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EcgServiceModel;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.NumberFormatUtils;

import java.util.List;

import retrofit2.Response;
import rx.schedulers.Schedulers;

public class AskReadActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;

    @InjectView(R.id.tv_askread_title)
    TextView mTvAskreadTitle;
    @InjectView(R.id.tv_askread_service_timezone)
    TextView mTvAskreadServiceTimezone;
    @InjectView(R.id.tv_askread_speed)
    TextView mTvAskreadSpeed;
    @InjectView(R.id.tv_askread_price_left)
    TextView mTvAskreadPriceLeft;
    @InjectView(R.id.bt_pay_quick)
    TextView mBtPayQuick;
    /**
     * Left card; bindClickListeners ties it to slot 0, which holds the NORMAL service.
     */
    @InjectView(R.id.ll_ask_read_fast)
    LinearLayout mLlAskReadFast;

    @InjectView(R.id.tv_askread_title1)
    TextView mTvAskreadTitle1;
    @InjectView(R.id.tv_askread_service_timezone_right)
    TextView mTvAskreadServiceTimezoneRight;
    @InjectView(R.id.tv_askread_speed_right)
    TextView mTvAskreadSpeedRight;
    @InjectView(R.id.tv_askread_price_right)
    TextView mTvAskreadPriceRight;
    @InjectView(R.id.bt_pay_normal)
    TextView mBtPayNormal;
    /**
     * Right card; its click pays for slot 1, the QUICK or URGENT service.
     */
    @InjectView(R.id.ll_askread_normal)
    LinearLayout mLlAskreadRight;

    @InjectView(R.id.et_askread)
    EditText mEtAskread;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;

    @InjectView(R.id.ll_askread_container_bg)
    LinearLayout mLlAskreadContainerBg;
    @InjectView(R.id.ll_askread_container_bg_right)
    LinearLayout mLlAskreadContainerBgRight;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.ll_ask_read_urgent)
    LinearLayout mLlAskReadUrgent;
    @InjectView(R.id.bt_pay_urgent)
    TextView mBtPayUrgent;
    /**
     * Value of the "huid" intent extra, read when services load; startPay sends it to askRead and
     * stores it on the chosen service.
     */
    private String doctorHuid;


    /**
     * Prefills the note box from the "note" extra; a null or empty extra keeps whatever the box
     * already shows.
     */
    private void fillNoteFromIntent() {
        String note = getIntent().getStringExtra("note");
        if (!TextUtils.isEmpty(note)) {
            mEtAskread.setText(note);
        }
    }

    /**
     * Fetches the service list on an IO thread and handles it on the main thread, so the onNext
     * below may write to views directly.
     */
    private void loadServices() {
        doctorHuid = getIntent().getStringExtra("huid");
        ApiSubscriber<Response<List<EcgServiceModel>>> serviceSubscriber = new ApiSubscriber<Response<List<EcgServiceModel>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The indicator shown here is hidden on a null body, or otherwise by the first
                // coupon reply in loadCoupon.
                AskReadActivity.this.showLoading();
            }
            @Override
            public void onCompleted() {

            }
            @Override
            public void onNext(Response<List<EcgServiceModel>> listResponse) {
                // Slot 0 is for NORMAL and slot 1 for QUICK or URGENT; a type absent from the
                // response leaves its slot null.
                readServices = new ReportType[2];
                List<EcgServiceModel> readServiceModels = listResponse.body();
                // A missing body ends here with loading hidden and no card bound or wired.
                if (readServiceModels == null) {
                    AskReadActivity.this.hideLoading();
                    return;
                }
                for (EcgServiceModel model : readServiceModels) {
                    // valueOf maps the read_type string to a ReportType constant by name; a name
                    // matching no constant throws IllegalArgumentException rather than being
                    // skipped.
                    ReportType readType = ReportType.valueOf(model.getRead_type());
                    if (readType == ReportType.NORMAL) {
                        // These setters write onto the shared constant, so the price text and
                        // enabled flag outlive this activity and are read back by the bind and
                        // click code.
                        ReportType.NORMAL.setPriceText(model.getPrice() + "");
                        ReportType.NORMAL.setSelected((model.isEnable()));
                        readServices[0] = ReportType.NORMAL;
                    } else if (readType == ReportType.QUICK) {
                        //第二个位置为空时才放入急速服务，可用的加急服务会覆盖它
                        if (readServices[1] == null){
                            ReportType.QUICK.setPriceText(model.getPrice() + "");
                            ReportType.QUICK.setSelected(model.isEnable());
                            readServices[1] = ReportType.QUICK;
                        }

                    } else if (readType == ReportType.URGENT){
                        if (model.isEnable()) {
                            ReportType.URGENT.setSelected((model.isEnable()));
                            ReportType.URGENT.setPriceText(model.getPrice() + "");
                            readServices[1] = ReportType.URGENT;
                        }
                    }
                }
                // Both slots must be non-null here, which needs a NORMAL entry plus a QUICK or
                // enabled URGENT one in the response.
                bindServices(readServices);
                bindClickListeners(readServices, doctorHuid);
            }
        };
        serviceSubscriber.attachView(this);
        mApiService.getEcgServices().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(serviceSubscriber);
    }

    /**
     * The service request is asynchronous, so this runs before any card is bound, and
     * bindClickListeners later replaces both listeners.
     */
    private void initListener() {
        mLlAskreadRight.setOnClickListener(this);
        mLlAskReadFast.setOnClickListener(this);
    }

    /**
     * Filled by the service response: index 0 feeds the left NORMAL card, index 1 the right QUICK
     * or URGENT card.
     */
    ReportType[] readServices;
    /**
     * Service last sent to payment; onDestroy detaches the EditText it holds.
     */
    private ReportType currentService;

    /**
     * Views are injected before loadServices because its onStart callback already shows loading on
     * this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_read);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("付费人工报告");

        loadServices();
        initListener();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // ReportType constants are shared, so the EditText set in startPay would otherwise stay
        // referenced by the constant after this screen is destroyed.
        if (currentService != null && currentService.getEditText() != null)
            currentService.setEditText(null);
    }

    /**
     * Last coupon received per service code, null until its reply arrives; a coupon with an empty
     * huid is treated as no coupon by updatePayButton and startPay.
     */
    private CouponsBean normalCoupon;
    private CouponsBean quickCoupon;

    /**
     * Requests a coupon for one service for the logged-in patient, using a limit string derived
     * from the service code, and stores the reply in the matching field. Example: a QUICK service
     * priced "30" asks with "READ_QUICK" and "30", and the reply lands in quickCoupon. A code
     * outside the three cases sends an empty limit and the reply is stored nowhere.
     */
    private void loadCoupon(ReportType serviceData) {
        final String code = serviceData.getCode();
        final String price = serviceData.getPriceText();
        String couponsLimite = "";

        switch (code){
            case "URGENT":
                couponsLimite = "READ_URGENT";
                break;
            case "QUICK":
                couponsLimite = "READ_QUICK";
                break;
            case "NORMAL":
                couponsLimite = "READ_NORMAL";
                break;
        }
        String huid = UserApplication.getInstance().getPatient().getBean().getHuid();

        mApiService.getCoupon(huid, couponsLimite, price, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<CouponsBean> couponsBeanResponse) {
                        // Whichever coupon reply arrives first hides the loading shown in
                        // loadServices.
                        AskReadActivity.this.hideLoading();
                        switch (code){
                            case "URGENT":
                                urgentCoupon = couponsBeanResponse.body();
                                updatePayButton(price,urgentCoupon,code);
                                break;
                            case "QUICK":
                                quickCoupon = couponsBeanResponse.body();
                                updatePayButton(price,quickCoupon,code);
                                break;
                            case "NORMAL":
                                normalCoupon = couponsBeanResponse.body();
                                updatePayButton(price,normalCoupon,code);
                                break;
                        }
                    }
                });
    }
    private CouponsBean urgentCoupon;
    /**
     * Shows the discounted price on the card's pay button only when the coupon is usable;
     * otherwise the default label written at bind time stays. The price text goes through
     * Double.valueOf, so it must be numeric.
     */
    private void updatePayButton(String price,CouponsBean couponsBean,String code) {
        if (couponsBean !=null && !TextUtils.isEmpty(couponsBean.getHuid())) {
            Double aDouble = Double.valueOf(price) - Double.valueOf(couponsBean.getValue());
            // Clamped at zero: price 30 with a coupon of 50 gives -20 and is shown as 0; a coupon
            // of 10 gives 20.
            if (aDouble < 0){
                aDouble = 0.00;
            }
            String value = NumberFormatUtils.formatDecimal(aDouble);
            // 左侧的普通服务用 mBtPayQuick，右侧的急速/加急服务用 mBtPayNormal
            switch (code) {
                case "URGENT":
                    mBtPayNormal.setText("实付"+value+"元");
                    break;
                case "QUICK":
                    mBtPayNormal.setText("实付"+value+"元");
                    break;
                case "NORMAL":
                    mBtPayQuick.setText("实付"+value+"元");
                    break;
            }
        }
    }


    /**
     * Fills the right card from slot 1 and starts its coupon request. Only the three listed title
     * colors, compared exactly and case-sensitively, change the title background; any other color
     * keeps the current one.
     */
    private void bindNormalService(ReportType serviceData) {
        loadCoupon(serviceData);
        mTvAskreadTitle1.setText(serviceData.getDisplayName());
        if (serviceData.getColor().equals("#d1d0ce")) {
            mTvAskreadTitle1.setBackground(getResources().getDrawable(R.drawable.title_gray));
        } else if (serviceData.getColor().equals("#4ec94d")) {
            mTvAskreadTitle1.setBackground(getResources().getDrawable(R.drawable.title_green));
        } else if (serviceData.getColor().equals("#FC9B11")) {
            mTvAskreadTitle1.setBackground(getResources().getDrawable(R.drawable.title_yellow));
        }


        // parseColor throws IllegalArgumentException if the background color string is not in a
        // format it recognizes.
        mLlAskreadContainerBgRight.setBackgroundColor(Color.parseColor(serviceData.getBgColor()));
        mTvAskreadServiceTimezoneRight.setText(serviceData.getTimeRange());
        mTvAskreadSpeedRight.setText(serviceData.getWorkTime());

        String price = serviceData.getPriceText();
        mTvAskreadPriceRight.setText(price + "元/次");

        // The coupon reply is delivered later on the main thread, so on first bind these fields
        // are still null and this default label is written before updatePayButton can replace it.
        if (quickCoupon == null && urgentCoupon == null){
            mBtPayNormal.setText("立即体验");
        }

    }


    /**
     * Replaces the listeners set by initListener with lambdas that read the passed array at tap
     * time. A service whose selected flag, taken from the response's enable flag, is false only
     * shows a toast.
     */
    private void bindClickListeners(final ReportType[] serviceData, final String huid) {
        mLlAskreadRight.setOnClickListener(view -> {
            ReportType serviceData1 = serviceData[1];
            if (!serviceData1.isSelected()) {
                showToastMessage("本服务在该时段暂不可用");
                return;
            }
            startPay(serviceData1, huid);
        });
        mLlAskReadFast.setOnClickListener(view -> {
            ReportType serviceData1 = serviceData[0];
            if (!serviceData1.isSelected()) {
                showToastMessage("本服务在该时段暂不可用");
                return;
            }
            startPay(serviceData1, huid);
        });
    }


    /**
     * Wraps the stored coupon for the service's code, or passes null when none is usable, then
     * posts the note and starts payment.
     */
    private void startPay(ReportType serviceData, String huid) {
        String code = serviceData.getCode();
        CouponViewModel couponViewModel = null;
        switch (code) {
            case "URGENT":
                if (urgentCoupon != null && !TextUtils.isEmpty(urgentCoupon.getHuid())){
                    couponViewModel = new CouponViewModel(this.urgentCoupon);
                }
                break;
            case "QUICK":
                if (quickCoupon !=null && !TextUtils.isEmpty(quickCoupon.getHuid())){
                    couponViewModel = new CouponViewModel(this.quickCoupon);
                }
                break;
            case "NORMAL":
                if (normalCoupon !=null && !TextUtils.isEmpty(normalCoupon.getHuid())){
                    couponViewModel = new CouponViewModel(this.normalCoupon);
                }
                break;
        }


        String note = "" + mEtAskread.getText().toString().trim();
        // The askRead result is ignored; payment opens right after subscribing, without waiting
        // for this call to finish.
        mApiService.askRead(huid, note).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<Response<AskReadResp>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Response<AskReadResp> askReadRespResponse) {
                    }
                });
        // The chosen constant carries the huid (through setHint) and the note EditText into the
        // payment flow; onDestroy clears the EditText later.
        currentService = serviceData;
        currentService.setHint(huid);
        serviceData.setEditText(mEtAskread);
        AbsPayActivity.startPayWithCoupon(this, serviceData,couponViewModel);
    }

    /**
     * Fills the note first, then binds slot 0 to the left card and slot 1 to the right one; each
     * bind also fires that service's coupon request.
     */
    private void bindServices(ReportType[] readServices) {
        fillNoteFromIntent();
        ReportType fastService = readServices[0];
        ReportType normalService = readServices[1];
        bindFastService(fastService);
        bindNormalService(normalService);
    }

    /**
     * Fills the left card from slot 0, the NORMAL service, with the same exact title-color
     * matching as bindNormalService.
     */
    private void bindFastService(ReportType serviceData) {

        loadCoupon(serviceData);

        mTvAskreadTitle.setText(serviceData.getDisplayName());
        if (serviceData.getColor().equals("#d1d0ce")) {
            mTvAskreadTitle.setBackground(getResources().getDrawable(R.drawable.title_gray));
        } else if (serviceData.getColor().equals("#4ec94d")) {
            mTvAskreadTitle.setBackground(getResources().getDrawable(R.drawable.title_green));
        } else if (serviceData.getColor().equals("#FC9B11")) {
            mTvAskreadTitle.setBackground(getResources().getDrawable(R.drawable.title_yellow));
        }
        String price = serviceData.getPriceText();
        mTvAskreadPriceLeft.setText(price + "元/次");
        mLlAskreadContainerBg.setBackgroundColor(Color.parseColor(serviceData.getBgColor()));
        mTvAskreadServiceTimezone.setText(serviceData.getTimeRange());
        mTvAskreadSpeed.setText(serviceData.getWorkTime());

        // Default label until a usable NORMAL coupon reply overwrites it in updatePayButton.
        if (normalCoupon == null){
            mBtPayQuick.setText("立即体验");
        }
    }


    @Override
    public void onClick(View v) {


    }
}
