/*
 * Shows one shop card's details and starts its purchase. start stores a ShopCardBean in the intent
 * under "data", and initIntent reads it back for initView's title and for the presenter's detail
 * request in initData. The presenter answers through showCardDetail, which fills the views and
 * picks a SKU. Grid taps change the SKU, and the buy button asks for coupons; showCoupon then
 * fills ReportType.PRODUCT and hands it to AbsPayActivity.startPayWithCoupon.
 */
package com.prilerix.edtpatient.section.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.section.shop.adapter.ShopCardOptionAdapter;
import com.prilerix.edtpatient.section.shop.orders.ShopCardPresenter;
import com.prilerix.edtpatient.section.shop.orders.ShopCardView;
import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.bean.patient.shop.ShopCardDetailBean;
import com.prilerix.framework_common.bean.patient.shop.ShopProdSkusBean;
import com.prilerix.framework_common.bean.post.OnCloseActivityEvent;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_common.view.GridViewForScrollView;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.enums.ReportType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;

/**
 * 商城商品详情页
 */
public class ShopCardDetailActivity extends EhBase2Activity implements ShopCardView {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.iv_card)
    ImageView mIvCard;
    @InjectView(R.id.tv_card_name)
    TextView mTvCardName;
    @InjectView(R.id.iv_hot)
    ImageView mIvHot;
    @InjectView(R.id.tv_small_program)
    TextView mTvSmallProgram;
    @InjectView(R.id.tv_card_brief)
    TextView mTvCardBrief;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.tv_orig_price)
    TextView mTvOrigPrice;
    @InjectView(R.id.tv_card_des)
    TextView mTvCardDes;
    @InjectView(R.id.gv_list)
    GridViewForScrollView mGvList;
    @InjectView(R.id.tv_card_info)
    TextView mTvCardInfo;
    @InjectView(R.id.tv_buy_price)
    TextView mTvBuyPrice;
    @InjectView(R.id.btn_buy)
    Button mBtnBuy;

    /**
     * Holds the SKU options shown in the grid; it is filled only when a card has more than one
     * SKU.
     */
    public ShopCardOptionAdapter optionAdapter;

    public ShopCardBean cardBean;

    /**
     * The SKU to buy; it stays null when the card has no SKUs, which makes buyCard do nothing.
     */
    public ShopProdSkusBean selectedSku;

    private ShopCardDetailBean detailBean;

    private ShopCardPresenter presenter;

    public static void start(Context context, ShopCardBean beanSerializable) {
        Intent intent = new Intent();
        intent.setClass(context, ShopCardDetailActivity.class);
        intent.putExtra("data", beanSerializable);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_card_detail;
    }

    /**
     * Requests coupons of type SELL_CARD at the selected SKU's price. It needs a user bean and a
     * selected SKU; otherwise the tap is ignored. The answer arrives through showCoupon.
     */
    public void buyCard() {
        if (mUser != null && mUser.getBean() != null && selectedSku != null) {
            presenter.loadCoupons(mUser.getBean().getHuid(), "SELL_CARD", selectedSku.getPrice(), null);
        }
    }

    public void selectSku(int position) {
        selectedSku = (ShopProdSkusBean) optionAdapter.getItem(position);
    }

    @Override
    public void showCoupon(CouponsBean coupons) {
        // A null coupons result still leads to payment, just with a null view model.
        CouponViewModel couponViewModel = null;
        if (coupons != null) {
            couponViewModel = new CouponViewModel(coupons);
        }
        // selectedSku is non-null here because buyCard only asks for coupons when it is set. It is
        // set only in showCardDetail or from the grid that showCardDetail fills, so detailBean is
        // set too. ReportType.PRODUCT is one shared constant, so these setters overwrite the
        // values left by any earlier purchase.
        ReportType.PRODUCT.setLabel(selectedSku.getHuid());
        ReportType.PRODUCT.setPriceText(selectedSku.getPrice());
        ReportType.PRODUCT.setDisplayName(detailBean.getName());
        AbsPayActivity.startPayWithCoupon(mContext, ReportType.PRODUCT, couponViewModel);
    }

    @Override
    public void initData() {
        presenter = new ShopCardPresenter(mContext,mApiService);
        presenter.attachView(this);
        // cardBean must already hold the intent extra that initIntent reads.
        presenter.loadCardDetail(cardBean.getHuid());
    }

    @Override
    public void initIntent() {
        cardBean = (ShopCardBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mGvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                optionAdapter.setSelectedPosition(position);
                selectSku(position);
            }
        });
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) { buyCard(); }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so onEvent finishes the screen only for
        // OnCloseActivityEvent posts within that span.
        EventBus.getDefault().register(this);
        setTitleBarDark(mCtvTitle, cardBean.getName());
        optionAdapter = new ShopCardOptionAdapter(mContext);
        mGvList.setAdapter(optionAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnCloseActivityEvent event) {
        finish();
    }


    @Override
    public void showCardDetail(ShopCardDetailBean bean) {
        detailBean = bean;
        Glide.with(mContext).load("http://storage.example/" + bean.getImage()).into(mIvCard);
        mTvCardName.setText(bean.getName());
        mTvCardBrief.setText(bean.getTitle());
        mTvPrice.setText("￥" + bean.getPrice());
        mTvOrigPrice.setText("￥" + bean.getMarked_price());
        // ORs the strike-through flag into the existing paint flags so the other flags stay set.
        // For example, a marked price of 199 shows as a crossed-out "￥199" beside the current
        // price.
        mTvOrigPrice.getPaint().setFlags(mTvOrigPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvBuyPrice.setText("￥" + bean.getPrice());

        mTvCardDes.setText(bean.getTitle());
        // The note is rendered as HTML; when it is null or empty, the info view keeps whatever
        // text it already had.
        if (!TextUtils.isEmpty(bean.getNote())) {
            mTvCardInfo.setText(Html.fromHtml(bean.getNote()));
        }

        // 判断是否是套卡
        if (bean.getSkus() != null && !bean.getSkus().isEmpty()) {
            // With several SKUs the grid lists them and preselects the first. For example, three
            // SKUs give three options, with the first highlighted and bought by default. With
            // exactly one SKU, it is selected without filling the grid, so the grid stays empty.
            if (bean.getSkus().size() > 1) {
                optionAdapter.setItems(bean.getSkus());
                optionAdapter.setSelectedPosition(0);
                selectedSku = optionAdapter.getItems().get(0);
            } else {
                selectedSku = bean.getSkus().get(0);
            }
        }
    }

}
