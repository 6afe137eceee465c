/*
 * An abstract fragment base that inflates its layout and runs the initArgument, initView and
 * initListener hooks inside onCreateView, then initData in onActivityCreated. A subclass that
 * calls registerEventBus is unregistered from the default EventBus when its view is destroyed, and
 * a flag records whether that registration happened.
 */
package com.prilerix.edtpatient.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEventBusFragment extends BaseFragment {

    private boolean mIsRegisteredEventBus;

    public String getUserHuid() {
        // Returns null when there is no user or the user has no bean, so callers must handle a
        // missing huid.
        return (this.mUser != null && this.mUser.getBean() != null) ? this.mUser.getBean().getHuid() : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses mContext, which BaseFragment sets in onAttach, so the fragment must already be
        // attached.
        View view = View.inflate(mContext, getLayoutId(), null);
        ButterKnife.inject(this, view);
        this.initArgument();
        this.initView();
        this.initListener();
        return view;
    }

    public void initData() {
    }

    public void initArgument() {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (mIsRegisteredEventBus) {
            EventBus.getDefault().unregister(this);
            mIsRegisteredEventBus = false;
        }

    }

    public void registerEventBus() {
        mIsRegisteredEventBus = true;
        EventBus.getDefault().register(this);
    }
}
