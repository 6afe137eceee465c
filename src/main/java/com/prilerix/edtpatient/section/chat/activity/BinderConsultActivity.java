/*
 * Consultation screen showing three fixed tabs over a ViewPager whose pages are the online, VIP
 * and team consultation fragments. It is launched through start, which puts a huid string in the
 * intent, and initIntent copies it into the public huid field for the rest of the screen. initData
 * creates the adapter, attaches it to the pager and only then sets up the tabs, because linking
 * the tabs reads the pager's adapter. The title's back arrow calls onBackPressed.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.chat.fragment.ConsultPagerAdapter;
import com.prilerix.edtpatient.section.chat.fragment.OnlineConsultFragment;
import com.prilerix.edtpatient.section.chat.fragment.TeamConsultFragment;
import com.prilerix.edtpatient.section.chat.fragment.VipConsultFragment;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

public class BinderConsultActivity extends EhBaseActivity implements CommonTitleView.OnBackClickListener{
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tl_consult)
    TabLayout mTlConsult;
    @InjectView(com.prilerix.edtpatient.R.id.vp_consult)
    ViewPager mVpConsult;
    private ConsultPagerAdapter adapter;
    public String huid;

    /**
     * The extra is stored under "huid", the same key initIntent reads; a null huid is passed
     * through unchanged.
     */
    public static void start(Context context, String huid) {
        Intent starter = new Intent(context, BinderConsultActivity.class);
        starter.putExtra("huid", huid);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_binder_consult;
    }

    private void setupTabs() {

        List<String > tabs = new ArrayList<>();
        tabs.add("普通咨询");
        tabs.add("VIP咨询");
        tabs.add("团队咨询");
        adapter.setTitles(tabs);
        TabLayoutHelper.setIndicatorMargin(mContext, mTlConsult, 5, 5);
        addTabs(tabs);

    }

    /**
     * Any tabs added in the loop below are replaced when setupWithViewPager clears the strip and
     * builds one tab per adapter page from its page titles.
     */
    private void addTabs(List<String> tables) {
        mTlConsult.setTabMode(TabLayout.MODE_FIXED);

        for(int i =0; i < tables.size(); i ++) {
            mTlConsult.addTab(mTlConsult.newTab().setText(tables.get(i)));
        }

        // 处理联动
        mTlConsult.setupWithViewPager(mVpConsult);

    }


    @Override
    public void initData() {
        super.initData();
        adapter = new ConsultPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment createItem(ViewGroup container, int position) {
                // Position 0 yields OnlineConsultFragment and 1 yields VipConsultFragment; every
                // other position, including 2, falls through to TeamConsultFragment. Each call
                // builds a new instance.
                if (position ==0) {
                    return new OnlineConsultFragment();
                } else if(position == 1) {
                    return new VipConsultFragment();
                }
                return new TeamConsultFragment();
            }
        };
        // Set before setupTabs so the tab strip has an adapter to build its tabs from.
        mVpConsult.setAdapter(adapter);
        setupTabs();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // getStringExtra returns null when the screen was started without the extra, for example
        // other than through start.
        huid = getIntent().getStringExtra("huid");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        // A limit of 3 keeps every one of the three fragments alive while the user switches tabs,
        // so none is recreated.
        mVpConsult.setOffscreenPageLimit(3);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }
}
