/*
 * Chat-history screen with a title bar and a fixed strip of three consultation tabs linked to a
 * ViewPager. initData builds a ConsultPagerAdapter, sets it on the pager and then calls setupTabs,
 * which gives the adapter its titles, sets the indicator margin and adds the tabs.
 * setupWithViewPager then ties tab selection to paging. initView keeps all pages alive, and the
 * title's back arrow calls onBackPressed.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.chat.fragment.ConsultPagerAdapter;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

public class BinderChatHistoryActivity extends EhBaseActivity implements CommonTitleView.OnBackClickListener{

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tl_consult)
    TabLayout mTlConsult;
    @InjectView(com.prilerix.edtpatient.R.id.vp_consult)
    ViewPager mVpConsult;
    private ConsultPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_binder_chat_history;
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

    private void addTabs(List<String> tables) {
        mTlConsult.setTabMode(TabLayout.MODE_FIXED);

        // These tabs do not last: setupWithViewPager, run next, clears the strip and adds one tab
        // per adapter page, using the adapter's page titles.
        for(int i =0; i < tables.size(); i ++) {
            mTlConsult.addTab(mTlConsult.newTab().setText(tables.get(i)));
        }

        // 处理联动
        mTlConsult.setupWithViewPager(mVpConsult);

    }


    @Override
    public void initData() {
        super.initData();
        // createItem only delegates, so the pages come from ConsultPagerAdapter's own createItem.
        adapter = new ConsultPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment createItem(ViewGroup container, int position) {
                return super.createItem(container, position);
            }
        };
        // The adapter has to be on the pager before setupTabs, because setupWithViewPager builds
        // its tabs from the pager's current adapter.
        mVpConsult.setAdapter(adapter);
        setupTabs();
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        // With a limit of 3, up to three pages on each side of the current one stay attached, so
        // none of the three tab pages is ever destroyed on swipe.
        mVpConsult.setOffscreenPageLimit(3);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }
}
