/*
 * One page of the coupon list. It reads a "from" mode and a CardFilter from its arguments, asks
 * getCoupons for the current user's cards that match the filter fields, and shows them in a
 * RecyclerView or, when there are none, in an empty-state layout. A non-empty result posts a
 * ServiceItem carrying the filter title and the card count on EventBus, and an OnRefreshCard event
 * reloads the page. Tapping a card opens CardDetailActivity or returns the coupon as the activity
 * result, depending on the mode. initView must run first, because it creates the adapter that
 * initData and initListener use.
 */
package com.prilerix.edtpatient.section.coupons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.AppFragment;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.entity.ServiceItem;
import com.prilerix.edtpatient.section.coupons.adapter.CouponCardAdapter;
import com.prilerix.edtpatient.section.pay.CardFilter;
import com.prilerix.framework_common.bean.post.OnRefreshCard;
import com.prilerix.framework_model.patient.bean.CouponsBean;

import app.network.subscriber.ApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardFragment extends AppFragment implements CouponCardAdapter.OnItemClickListener {

    @InjectView(R.id.lv_card)
    RecyclerView mLvCard;
    @InjectView(R.id.ll_no_card)
    RelativeLayout mLlNoCard;

    /**
     * Read from the "from" argument. The value 4 selects detail mode in onItemClick, and any other
     * value selects picking mode.
     */
    private int from;
    //查询参数
    private String status, serverKey, price, hint, tip;
    private CardFilter filter;

    /**
     * Filled by the loader and read by onItemClick. Click positions index into this list, so it
     * has to stay in the same order as the list handed to the adapter.
     */
    private List<CouponsBean> cards = new ArrayList<>();
    private CouponCardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(container.getContext(), R.layout.fragment_card, null);
        ButterKnife.inject(this, root);
        // Registered here and unregistered in onDestroyView, so refresh events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads with the same filter fields that initData stored. The filter is not read again from
     * the arguments.
     */
    @Subscribe
    public void onEvent(OnRefreshCard event) {
        loadCards();
    }

    private void loadCards() {
        // The query uses the huid of the current user and the five stored filter fields, any of
        // which may be null.
        mApiService.getCoupons(mUser.getBean().getHuid(), status, serverKey, price, hint, tip, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<CouponsBean>>>((EhcapBaseActivity) getActivity()) {

                    @Override
                    public void onStart() {
                        // The loading indicator shown here is hidden inside onNext.
                        super.onStart();
                        ((EhcapBaseActivity) getActivity()).showLoading();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<List<CouponsBean>> listResponse) {
                        ((EhcapBaseActivity) getActivity()).hideLoading();
                        List<CouponsBean> couponsBeanList = listResponse.body();
                        // The list is replaced whenever the reply has a body, even an empty one. A
                        // null body keeps the cards already shown.
                        if (couponsBeanList != null) {
                            cards.clear();
                            // Null entries are skipped, so an item's position in the adapter
                            // always matches its index in cards.
                            for (CouponsBean couponsBean : couponsBeanList) {
                                if (couponsBean != null) {
                                    cards.add(couponsBean);
                                }
                            }
                        }

                        // The adapter is updated even when the body was null, and then it gets the
                        // cards from the previous load.
                        adapter.setCoupons(cards);
                        if (cards.size() > 0) {
                            mLvCard.setVisibility(View.VISIBLE);
                            mLlNoCard.setVisibility(View.GONE);
                            // Posts the title of this page's filter with the card count. For
                            // example, three cards on the "使用中" page post label "使用中" and code 3,
                            // which CardListActivity uses to relabel that tab.
                            ServiceItem serviceItem = new ServiceItem();
                            serviceItem.label = filter.title;
                            serviceItem.code = cards.size();
                            EventBus.getDefault().post(serviceItem);
                        } else {
                            mLvCard.setVisibility(View.GONE);
                            mLlNoCard.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void initData() {
        from = getArguments().getInt("from");
        filter = (CardFilter) getArguments().getSerializable("data");
        // Without a filter, all five query fields are null, and getCoupons is called with nulls
        // for them.
        if (null != filter) {
            status = filter.status;
            serverKey = filter.serverKey;
            price = filter.price;
            hint = filter.hint;
            tip = filter.tip;
        } else {
            status = null;
            serverKey = null;
            price = null;
            hint = null;
            tip = null;
        }

        // The adapter gets the current patient before the first load fills it.
        adapter.setPatient(EhcPatientApplication.getInstance().getPatient());
        loadCards();
    }

    private void initListener() {
        adapter.setOnItemClickListener(this);
    }

    private void initView() {
        mLvCard.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CouponCardAdapter(getActivity());
        mLvCard.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Looks up the clicked card in cards by its adapter position.
        CouponsBean couponsBean = cards.get(position);
        // from == 4: show the card's details; otherwise hand the chosen coupon back to the caller
        if (from == 4) {
            CardDetailActivity.start(getActivity(), couponsBean);
            return;
        } else {
            // In picking mode, the clicked view is marked selected and the coupon is wrapped in a
            // CouponViewModel under the key "coupon". The result is set to RESULT_OK and the host
            // activity finishes.
            view.setSelected(true);
            Intent intent = new Intent();
            intent.putExtra("coupon", new CouponViewModel(couponsBean));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

}
