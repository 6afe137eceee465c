/*
 * Shows one coupon card to the current patient: their name and avatar, the card's name, a value
 * and unit that depend on the coupon type, and its validity range. The card can arrive as the
 * serialized "CouponsBean" extra, or be fetched by the "huid" extra through getCouponDetail. Both
 * paths store it in the shared couponsModel field and then call bindCardView. When both extras are
 * present, the fetched card redraws the screen over the one that was passed in. onCreate inflates
 * the layout and injects the views before initListener and initData, because both of those touch
 * the injected fields.
 */
package com.prilerix.edtpatient.section.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_model.patient.utils.DateUtils;
import com.prilerix.framework_common.bean.admin.CouponsModel;
import com.prilerix.framework_common.display.PriceFormatter;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import app.network.subscriber.ApiSubscriber;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardDetailActivity extends EhcapBaseActivity implements CommonTitleView.OnBackClickListener{

    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.civ_user_icon)
    RoundedImageView mCivUserIcon;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.ll_user_icon)
    LinearLayout mLlUserIcon;
    @InjectView(R.id.iv_app_icon)
    ImageView mIvAppIcon;
    @InjectView(R.id.tv_card_name)
    TextView mTvCardName;
    @InjectView(R.id.tv_card_data)
    TextView mTvCardData;
    @InjectView(R.id.tv_card_coupon_content)
    TextView mTvCardCouponContent;
    @InjectView(R.id.tv_card_coupon_unit)
    TextView mTvCardCouponUnit;
    @InjectView(R.id.cv_card)
    RelativeLayout mCvCard;
    @InjectView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @InjectView(R.id.tv_time_limit)
    TextView mTvTimeLimit;
    @InjectView(R.id.tv_notice)
    TextView mTvNotice;
    @InjectView(R.id.tv_remain_times)
    TextView mTvRemainTimes;
    @InjectView(R.id.tv_charge)
    TextView mTvCharge;

    /**
     * Written by the intent path and by the network callback, and read only by bindCardView. Every
     * call to bindCardView happens after a non-null check on it.
     */
    private CouponsModel couponsModel;
    private String huid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        ButterKnife.inject(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {

    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
    }

    private void initData() {
        // The patient is drawn before any card data is read. It comes from the application-wide
        // patient, not from the intent.
        showPatient(EhcPatientApplication.getInstance().getPatient());
        couponsModel = (CouponsModel) getIntent().getSerializableExtra("CouponsBean");
        huid = getIntent().getStringExtra("huid");
        // Without the serialized card, the card views keep their layout defaults until the fetch
        // below returns, or for good if there is no huid.
        if(couponsModel != null){
            bindCardView();
        }
        if(!TextUtils.isEmpty(huid)){
            loadCouponDetail();
        }
    }

    /**
     * 加载卡券
     */
    private void loadCouponDetail() {
        // The request runs on the io scheduler and is delivered on the main thread, which
        // bindCardView needs because it writes to views.
        mApiService.getCouponDetail(huid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(mContext,true,true) {
                    @Override
                    public void onNext(Response<CouponsBean> couponsBeanResponse) {
                        // A reply with no body leaves whatever the intent card already drew.
                        if (couponsBeanResponse.body() != null) {
                            couponsModel = couponsBeanResponse.body();
                            bindCardView();
                        }
                    }
                });
    }

    /**
     * 赋值
     */
    private void bindCardView(){
        /**
         * 卡券信息
         */
        if (couponsModel.getDaily_reuse() >= 0) {
            // This branch runs when getDaily_reuse() is zero or more. It shows the expiry line,
            // puts a fixed card title in place of an empty name, and fills the introduction only
            // when the brief is non-empty, so an empty brief keeps the view's previous text.
            mTvCardData.setVisibility(View.VISIBLE);
            mTvCardData.setText(couponsModel.getExpire_date() + "到期");
            if (TextUtils.isEmpty(couponsModel.getName())){
                mTvCardName.setText("心电图金卡");
            }else{
                mTvCardName.setText(couponsModel.getName().trim());
            }
            if (!TextUtils.isEmpty(couponsModel.getBrief())){
                mTvIntroduce.setText(couponsModel.getBrief());
            }
        } else {
            // A negative daily reuse hides the expiry line and sets the name as is. Here there is
            // no trim and no fallback title.
            mTvCardData.setVisibility(View.GONE);
            mTvCardName.setText(couponsModel.getName());
        }
        String card_type = couponsModel.getCoupon_type();

        // Visibility is reset before the type checks. With a coupon type other than RATE, TIME or
        // CASH, the content, unit and remain views stay visible with their earlier text, and the
        // charge view is hidden in every case.
        mTvCardCouponContent.setVisibility(View.VISIBLE);
        mTvCardCouponUnit.setVisibility(View.VISIBLE);
        mTvRemainTimes.setVisibility(View.VISIBLE);
        mTvCharge.setVisibility(View.GONE);
        if(TextUtils.equals(card_type,"RATE")){ //折扣
            try {
                // The rate is multiplied by ten before formatting, so a rate of 0.85 becomes 8.5,
                // shown with the 折 unit. Any exception is only printed, and the content view keeps
                // its earlier text.
                mTvCardCouponContent.setText(""+PriceFormatter.format(couponsModel.getRate() * 10.0));
            }catch (Exception e){
                e.printStackTrace();
            }
            mTvCardCouponUnit.setText("折");
            mTvRemainTimes.setText(mContext.getResources().getString(R.string.coupon_card_type_rate));
        }else if(TextUtils.equals(card_type,"TIME")){ //次数
            mTvCardCouponContent.setText(""+couponsModel.getTimes());
            mTvCardCouponUnit.setText("次");
            mTvRemainTimes.setText(mContext.getResources().getString(R.string.coupon_card_type_num));
        }else if(TextUtils.equals(card_type,"CASH")){ //现金
            // Unlike the RATE branch, this conversion is not inside a try block, so any exception
            // it throws leaves bindCardView.
            mTvCardCouponContent.setText(PriceFormatter.format(Double.valueOf(couponsModel.getValue()).doubleValue()));
            mTvCardCouponUnit.setText("元");
            mTvRemainTimes.setText(mContext.getResources().getString(R.string.coupon_card_type_cash));
        }

        // Both the create time and the expiry date pass through DateUtils.format and are joined
        // with " - ".
        String startTime = DateUtils.format(couponsModel.getCreate_time());
        String endTime = DateUtils.format(couponsModel.getExpire_date());
        mTvTimeLimit.setText(startTime + " - " + endTime);
        mTvNotice.setText("每人仅限1张");
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Puts only the card extra and no huid, so a detail screen opened this way never makes the
     * network request.
     */
    public static void start(Activity activity,CouponsModel couponsModel) {
        Intent intent = new Intent(activity, CardDetailActivity.class);
        intent.putExtra("CouponsBean",couponsModel);
        activity.startActivity(intent);
    }

    private void showPatient(EhPatient patient) {
        // Returns when the patient, its detail or the detail's name is missing. In that case the
        // name and avatar keep their layout defaults.
        if(patient == null || patient.getBean() == null || TextUtils.isEmpty(patient.getBean().getName()))
            return;
        EhPatientDetail detail = patient.getBean();
        mTvUserName.setText(patient.getBean().getName());
        AvatarLoader.loadPatientAvatar(detail,mContext,mCivUserIcon);
    }
}
