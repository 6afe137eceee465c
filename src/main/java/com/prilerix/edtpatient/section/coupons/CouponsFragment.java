/*
 * Shows one tab of the coupon picker. It reads a CardFilter, the previously chosen coupon and a
 * caller code from its arguments, sets up a CouponsListAdapter for the filter's status, then
 * fetches that status's coupons on an IO thread and binds them on the main thread. A selection is
 * kept in two places: the coupon's huid goes into the host activity's orderType note, which the
 * adapter reads while drawing rows, and the CouponViewModel goes into selectedCoupon, either
 * directly or through the EventBus event the adapter posts when it draws the selected row. The
 * confirm button returns selectedCoupon to the caller as result 255. A non-empty result is also
 * announced as a ServiceGroup, so the host can show a count on the tab.
 */
package com.prilerix.edtpatient.section.coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.network.subscriber.ApiSubscriber;
import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.entity.ServiceGroup;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.edtpatient.section.pay_override.PaySelectActivity;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.DecoratorTypeEnum;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponsFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.lv_frgament_coupons)
    ListView mLvFrgamentCoupons;
    @InjectView(R.id.tv_fragment_coupons)
    ImageView mTvFragmentCoupons;
    @InjectView(R.id.ll_fragment_coupons)
    LinearLayout mLlFragmentCoupons;
    @InjectView(R.id.btn_coupons)
    Button mBtnCoupons;
    private CouponsListAdapter listAdapter;
    private CardFilter filter;
    /**
     * Coupon handed back on confirm. It is set by a row click, by highlightPayCoupon or by
     * onEvent, and stays null until one of them runs.
     */
    public CouponViewModel selectedCoupon;
    private CouponViewModel payCoupon;// 上一页选中的优惠券
    /**
     * Caller code from the arguments: 3 means the host is PaySelectActivity, and any other value
     * means MyCouponsActivity. It drives both the getActivity() casts here and the adapter's own
     * lookup through setFrom.
     */
    private int from;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription lasts until onDestroyView and lets onEvent receive the CouponViewModel
        // the adapter posts when it draws the row matching the host's note.
        EventBus.getDefault().register(this);

        // Must run before initData, which reads filter, and before highlightPayCoupon, which reads
        // payCoupon and from.
        readArguments();

        initListener();
        initData();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        filter = (CardFilter) arguments.getSerializable("data");
        payCoupon = (CouponViewModel) arguments.getSerializable("payCoupon");
        from = arguments.getInt("from");
    }

    private void initData() {
        setupAdapter(filter);
        loadCoupons(filter);
    }

    private void initListener() {
        mBtnCoupons.setOnClickListener(this);
    }

    private void highlightPayCoupon(List<CouponsBean> coupons) {
        // Nothing is preselected when the caller passed no coupon, or a model without a coupon.
        if (payCoupon == null || payCoupon.coupon == null) return;
        // Every coupon whose huid equals the passed one is treated as selected; if several match,
        // the last one ends up in selectedCoupon.
        for (int i = 0; i < coupons.size(); ++i) {
            CouponsBean couponsBean = coupons.get(i);
            if (TextUtils.equals(couponsBean.getHuid(), payCoupon.coupon.getHuid())) {
                mLvFrgamentCoupons.setSelection(i);
                // Writing the huid into the host's note and then redrawing makes the adapter draw
                // this row as selected and post its CouponViewModel.
                if (from == 3) {
                    ((PaySelectActivity) getActivity()).orderType.setNote(couponsBean.getHuid());
                } else {
                    ((MyCouponsActivity) getActivity()).orderType.setNote(couponsBean.getHuid());
                }
                listAdapter.setFrom(from);
                listAdapter.notifyDataSetChanged();
                selectedCoupon = new CouponViewModel(couponsBean);
                mBtnCoupons.setEnabled(true);
                mBtnCoupons.setBackgroundColor(Color.parseColor("#60b0e3"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_coupons:
                // The button can be visible before anything is chosen, for example on the usable
                // tab, so an empty choice only shows a toast.
                if (selectedCoupon == null) {
                    Toast.makeText(getActivity(), "您还没有选择优惠券", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("coupon", selectedCoupon);
                // The caller receives result code 255 with the coupon under the extra "coupon".
                getActivity().setResult(255, intent);
                getActivity().finish();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // listAdapter is still null here because setupAdapter runs later, from onViewCreated, and
        // attaches the real adapter itself.
        View view = View.inflate(getActivity(), R.layout.fragment_coupons, null);
        ButterKnife.inject(this, view);
        mLvFrgamentCoupons.setAdapter(listAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings and the EventBus subscription end with the view, matching the registration in
        // onViewCreated.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CouponViewModel coupon) {
        // Any CouponViewModel posted on the bus becomes the choice and enables the button. The
        // adapter posts one for the row that matches the host's note.
        mBtnCoupons.setEnabled(true);
        mBtnCoupons.setBackgroundColor(Color.parseColor("#60b0e3"));
        selectedCoupon = coupon;
    }


    /**
     * Setup adapter according to the configuration of the filter
     */
    private void setupAdapter(CardFilter filter) {
        listAdapter = new CouponsListAdapter() {
            @Override
            public void onCouponClick(final String huid, CouponViewModel coupon) {
                // A click selects a coupon only on the usable tab, when the filter allows
                // selection and the row has a huid. A click on the unused tab, whose filter
                // disables selection, goes to the else branch instead.
                if (!TextUtils.isEmpty(huid) && TextUtils.equals(filter.status, "usable") && coupon != null && !filter.selectDisabled) {
                    if (from == 3) {
                        ((PaySelectActivity) getActivity()).orderType.setNote(huid);
                    } else {
                        ((MyCouponsActivity) getActivity()).orderType.setNote(huid);
                    }
                    listAdapter.setFrom(from);
                    listAdapter.notifyDataSetChanged();
                    selectedCoupon = coupon;
                    mBtnCoupons.setEnabled(true);
                    mBtnCoupons.setVisibility(View.VISIBLE);
                    mBtnCoupons.setBackgroundColor(Color.parseColor("#60b0e3"));
                } else {
                    // Clicks that do not select open the detail page of the coupon's sender, when
                    // the coupon names one with a non-empty huidX.
                    if (coupon.coupon.getSender() != null && !TextUtils.isEmpty(coupon.coupon.getSender().getHuidX())) {
                        MeasureRouter.navigateWithParams("/main/doctor/detail", "huid", coupon.coupon.getSender().getHuidX());
                    }
                }
            }
        };

        // Maps the filter status to row styling. Usable and unused rows stay enabled, used and
        // expired rows are greyed with the matching badge, unusable rows are greyed with the badge
        // hidden, and any other status is greyed without a decorator being set.
        if (TextUtils.equals(filter.status, "usable")) {
            listAdapter.setDisabled(false);
            // Only the usable tab shows the confirm button from the start.
            mBtnCoupons.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(filter.status, "unused")) {
            listAdapter.setDisabled(false);
        } else if (TextUtils.equals(filter.status, "expired")) {
            listAdapter.setDecoratorType(DecoratorTypeEnum.expired);
            listAdapter.setDisabled(true);
            listAdapter.onSelectionChanged(true);
        } else if (TextUtils.equals(filter.status, "used")) {
            listAdapter.setDecoratorType(DecoratorTypeEnum.used);
            listAdapter.setDisabled(true);
        } else if (TextUtils.equals(filter.status, "unusable")) {
            listAdapter.setDisabled(true);
            listAdapter.setDecoratorType(DecoratorTypeEnum.invisible);
        } else {
            listAdapter.setDisabled(true);
        }
        // selectDisabled hides every row's selection mark, in addition to blocking selection in
        // onCouponClick.
        if(filter.selectDisabled){
            listAdapter.setSelectable(false);
        }
        mLvFrgamentCoupons.setAdapter(listAdapter);
    }

    /**
     * Load coupons from server & apply them to adapter
     */
    private void loadCoupons(final CardFilter cardFilter) {
        ApiSubscriber<Response<List<CouponsBean>>> subscriber = new ApiSubscriber<Response<List<CouponsBean>>>() {
            @Override
            public void onNext(Response<List<CouponsBean>> response) {
                List<CouponsBean> body = response.body();
                // A null or empty body shows the empty-state layout, hides the button and posts no
                // ServiceGroup, so that tab keeps its plain title.
                if (body == null || body.size() == 0) {
                    mLlFragmentCoupons.setVisibility(View.VISIBLE);
                    mBtnCoupons.setVisibility(View.GONE);
                } else {
                    mLlFragmentCoupons.setVisibility(View.GONE);
                    listAdapter.setCoupons(body);
                    highlightPayCoupon(body);

                    // The posted size is the full body size. For example, 4 coupons for the title
                    // "已使用" turn that tab into "已使用(4)" in MyCouponsActivity.
                    ServiceGroup sg = new ServiceGroup();
                    sg.title = cardFilter.title;
                    sg.size = body.size();
                    EventBus.getDefault().post(sg);
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        // The last argument is always false. Status, serverKey, price, hint and tip come straight
        // from the filter, so any field the activity left unset is passed as it is.
        mApiService.getCoupons(mUser.getBean().getHuid(), cardFilter.status, cardFilter.serverKey,
                cardFilter.price, cardFilter.hint, cardFilter.tip, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // The host is cast to EhcapBaseActivity, so this fragment must live in one.
        subscriber.attachView(((EhcapBaseActivity) getActivity()));
    }


}
