/*
 * Shows a patient's service cards or coupons in one container and switches between them from a
 * popup opened on the title bar. The card fragment is shown first. The coupon fragment is created
 * on its first selection and receives the launch extras as arguments. Both fragments are kept in
 * the FragmentManager and switched by hide and show, with currentFragment tracking the visible
 * one, so each keeps its state between switches.
 */
package com.prilerix.edtpatient.section.coupons;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.util.PopupUtil;
import com.prilerix.edtpatient.section.coupons.adapter.TextListAdapter;
import com.prilerix.edtpatient.section.coupons.fragment.CardTotalFragment;
import com.prilerix.edtpatient.section.coupons.fragment.CouponsTotalFragment;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.view.BasePopupWindow;
import com.prilerix.framework_model.patient.enums.ReportType;

import java.util.ArrayList;
import java.util.List;

public class CardAndCouponsActivity extends EhBase2Activity implements View.OnClickListener {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.ll_title)
    LinearLayout mLlTitle;
    @InjectView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    private int fromType;
    private BaseFragment cardFragment;
    private BaseFragment couponsFragment;
    public ReportType orderType;
    private CouponViewModel payCoupon;
    /**
     * The fragment now shown in fl_fragment, or null before the first switch; replaceFragment
     * hides it before it shows another.
     */
    private BaseFragment currentFragment;
    /**
     * Built on the first coupon switch and reused after that.
     */
    private Bundle args;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_and_coupons;
    }

    @Override
    public void initData() {
        super.initData();
        // Fragments restored into fl_fragment are removed, so only the new ones show there.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getFragments() != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment restored : fm.getFragments()) {
                if (restored != null && restored.getId() == R.id.fl_fragment) {
                    ft.remove(restored);
                }
            }
            // This removal and the card fragment's add are separate commits on the same manager,
            // and they run in commit order, so the restored copies are gone before the new card
            // fragment is added.
            ft.commit();
        }
        cardFragment = new CardTotalFragment();
        showCardFragment();

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // These launch values are only forwarded to the coupon fragment. start() supplies from
        // alone, so order_type and payCoupon stay null unless the launching Intent carries them.
        fromType = getIntent().getIntExtra("from", 0);
        orderType = (ReportType) getIntent().getSerializableExtra("order_type");
        payCoupon = (CouponViewModel) getIntent().getSerializableExtra("payCoupon");
    }

    @Override
    public void initListener() {
        super.initListener();
        mLlTitle.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        mTvName.setText("服务卡");
        ToolbarUtil.setupToolbar(mToolbar);
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);

    }

    @Override
    public void onClick(View v) {
        // ll_title is the only view given this listener, in initListener.
        switch (v.getId()) {
            case R.id.ll_title:
                showTypePopup();
                break;
        }
    }


    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, CardAndCouponsActivity.class);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    /**
     * 显示服务卡
     */
    private void showCardFragment() {
        if (cardFragment == null) {
            cardFragment = new CardTotalFragment();
        }
        // The card fragment is always shown without arguments.
        showFragment(cardFragment, null);
    }

    /**
     * 显示优惠券
     */
    private void showCouponsFragment() {
        if (couponsFragment == null) {
            couponsFragment = new CouponsTotalFragment();
        }
        if (args == null) {
            args = new Bundle();
            args.putInt("from", fromType);
            args.putSerializable("order_type", orderType);
            args.putSerializable("payCoupon", payCoupon);
        }

        // Arguments are set only while the coupon fragment is not yet added; once it is added, the
        // first bundle stays and later switches just show it.
        showFragment(couponsFragment, couponsFragment.isAdded() ? null : args);
    }

    /**
     * show type popup
     */
    private void showTypePopup() {
        // Lists the two labels in a popup. Picking one closes the popup, copies the label into the
        // title and switches by position: 0 shows cards, and any other position shows coupons.
        final View popupView = View.inflate(mContext, R.layout.ppw_card_select, null);
        final BasePopupWindow popupWindow = PopupUtil.showDimmedPopup(mContext, popupView, View.inflate(mContext, R.layout.activity_card_and_coupons, null), Color.parseColor("#00ffffff"), R.color.bg_new_color);
        final RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_list);
        final ImageView closeButton = (ImageView) popupView.findViewById(R.id.iv_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final TextListAdapter adapter = new TextListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        List<String> list = new ArrayList<>();
        list.add("服务卡");
        list.add("优惠券");
        adapter.appendItems(list);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                popupWindow.dismiss();
                String msg = adapter.getItems().get(position);
                mTvName.setText(msg);

                if (position == 0) {
                    showCardFragment();
                } else {
                    showCouponsFragment();
                }


            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void showFragment(BaseFragment fragment, Bundle bd) {
        if (bd != null) {
            fragment.setArguments(bd);
        }
        replaceFragment(fragment);
    }


    private void replaceFragment(BaseFragment fragment) {
        // Choosing the fragment already shown does nothing, so no empty transaction is committed.
        if (currentFragment == fragment){
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding instead of removing keeps the old fragment and its views alive. For example, when
        // cards are shown and coupons are picked for the first time, cards are hidden and coupons
        // added; picking cards again hides coupons and shows the already added cards.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        currentFragment = fragment;
        if (!fragment.isAdded()) {  // 如果当前fragment未被添加，则添加到Fragment管理器中
            ft.add(R.id.fl_fragment, fragment)
                    .show(fragment)
                    .commit();
        } else {
            ft.show(fragment).commit();
        }
    }


}
