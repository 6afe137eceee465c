/*
 * Template for activity setup: onCreate calls overridable hooks in a fixed order. initIntent runs
 * first, then initState; if initState returns true, setup stops there. Otherwise
 * preSetByContentView, setContentView(getLayoutId()), ButterKnife injection, initView(Bundle),
 * initView(), initListener and initData run in turn. EventBus subscription is opt-in through
 * registerEventBus and is undone in onDestroy.
 */
package com.prilerix.edtpatient.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class EhBaseActivity extends EhcapBaseActivity {

    public void initToolBar(Toolbar toolBar) {
        // The toolbar becomes the action bar with an up arrow and no title; its navigation click
        // calls onBackPressed.
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public abstract int getLayoutId();

    //初始化intent
    public void initIntent() {

    }

    /**
     * 界面准备事件，在setContentView之前调用
     */
    void preSetByContentView() {

    }

    /**
     * 界面配置
     *
     * @return true 时不再继续初始化界面
     */
    public boolean initState() {
        return false;
    }

    //用于对相关控件的赋值，初始化，不推荐使用，*******无法解决的情况使用**********
    @Deprecated
    public void initView() {

    }

    public void initView(Bundle savedInstanceState) {

    }

    //处理相关业务
    public void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        // Returning true skips layout inflation and every later hook, so getLayoutId is never
        // called.
        if (initState()) {
            return;
        }
        preSetByContentView();
        setContentView(getLayoutId());
        // Injection must follow setContentView, because views exist only after the layout is set.
        // Hooks before this line must not touch injected fields.
        ButterKnife.inject(this);
        initView(savedInstanceState);
        initView();
        initListener();
        initData();
    }


    /**
     * 事件监听
     **/
    public void initListener() {

    }


    /******************************************************************
     * EventBus 订阅
     *******************************************************************/
    private boolean mIsRegisteredEventBus;//是否订阅事件

    public void registerEventBus() {
        // The flag records the subscription so onDestroy unregisters only when registerEventBus
        // was called.
        mIsRegisteredEventBus = true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is reset after unregistering, so unregister runs once per registration.
        if (mIsRegisteredEventBus) {
            EventBus.getDefault().unregister(this);
            mIsRegisteredEventBus = false;
        }
    }
}
