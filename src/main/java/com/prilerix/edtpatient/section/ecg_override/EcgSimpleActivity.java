/*
 * Shows the user's three reference ECGs (morning, after sport and complete) as tabs over a pager.
 * onCreate reads the showImage flag and starts loadReferences, which asks an EcgRepository for the
 * references. A successful response is reduced to one reference per type in that fixed order, with
 * an empty placeholder for each type the server did not send, and initView then builds the tabs
 * and the pager. An error still builds them from whatever the list holds.
 */
package com.prilerix.edtpatient.section.ecg_override;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.ecg_override.adapter.EcgPagerAdapter;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.ecg.EcgReference;
import com.prilerix.framework_common.display.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 心电图参考页面
 */

public class EcgSimpleActivity extends EhcapBaseActivity {


    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.tl_ecg_reference)
    TabLayout mTlEcgReference;
    @InjectView(R.id.vp_ecg_reference)
    ViewPager mVpEcgReference;
    /**
     * Holds three entries after each successful load, in MORNING, SPORT, COMPLETE order to match
     * tabTitles; empty until then.
     */
    private List<EcgReference> references = new ArrayList<>();
    private List<String> tabTitles;
    private EcgPagerAdapter pagerAdapter;
    private boolean showImage;

    /**
     * 加载参考心电图
     */
    private void loadReferences() {
        // Loads references for the huid of mUser's bean; hideLoading runs on completion, on error
        // and on each result.
        new EcgRepository(mUser.getBean().getHuid())
                .loadReferences()
                .subscribe(new ApiSubscriber<Response<List<EcgReference>>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(PostOkModel e) {
                        EcgSimpleActivity.super.showToastMessage(e.getMessage());
                        // The tabs and pager are still built on error, from the list as it stands,
                        // which is empty if no load has succeeded yet.
                        initView();
                        hideLoading();
                    }

                    @Override
                    public void onNext(Response<List<EcgReference>> listResponse) {
                        hideLoading();
                        // Clearing first keeps a repeated load from adding a second set of three.
                        references.clear();

                        EcgReference morning = null;
                        EcgReference sport = null;
                        EcgReference complete = null;

                        if (null != listResponse && null != listResponse.body() && !listResponse.body().isEmpty()) {

                            // When several references share a type, the last one in the body wins;
                            // types other than the three are dropped.
                            for (EcgReference reference : listResponse.body()) {

                                if (TextUtils.equals(reference.getRef_type(), "MORNING")) {
                                    morning = reference;
                                }

                                if (TextUtils.equals(reference.getRef_type(), "SPORT")) {
                                    sport = reference;
                                }

                                if (TextUtils.equals(reference.getRef_type(), "COMPLETE")) {
                                    complete = reference;
                                }

                            }

                        }

                        /*防止返回数据为空或不完整*/

                        if (morning != null) {
                            references.add(morning);
                        } else {
                            // Each missing type gets a placeholder holding only its ref_type, so
                            // the list always has three slots; a body with only a SPORT reference
                            // becomes placeholder MORNING, the SPORT reference, placeholder
                            // COMPLETE.
                            EcgReference reference = new EcgReference();
                            reference.setRef_type("MORNING");
                            references.add(reference);
                        }

                        if (sport != null) {
                            references.add(sport);
                        } else {
                            EcgReference reference = new EcgReference();
                            reference.setRef_type("SPORT");
                            references.add(reference);
                        }

                        if (complete != null) {
                            references.add(complete);
                        } else {
                            EcgReference reference = new EcgReference();
                            reference.setRef_type("COMPLETE");
                            references.add(reference);
                        }

                        initView();

                    }
                });
        // Shows the loader after the subscription is made; each callback above hides it again.
        showLoading();
    }


    private void setupTabs() {
        // Titles follow the order of references, so tab i names reference i.
        tabTitles = new ArrayList<>();
        tabTitles.add("早晨起");
        tabTitles.add("运动后");
        tabTitles.add("多导心电图");

        mTlEcgReference.setTabMode(TabLayout.MODE_FIXED);
        // TabLayout.setupWithViewPager in setupViewPager rebuilds the tabs from the adapter, so
        // these manual tabs last only until then and a repeated initView does not stack them.
        mTlEcgReference.addTab(mTlEcgReference.newTab().setText(tabTitles.get(0)));
        mTlEcgReference.addTab(mTlEcgReference.newTab().setText(tabTitles.get(1)));
        mTlEcgReference.addTab(mTlEcgReference.newTab().setText(tabTitles.get(2)));
    }


    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // A new adapter is made on each initView from references and tabTitles.
        pagerAdapter = new EcgPagerAdapter(
                getSupportFragmentManager(),
                references,
                tabTitles
        );
        mVpEcgReference.setAdapter(pagerAdapter);
        mTlEcgReference.setupWithViewPager(mVpEcgReference);
        if (showImage) {
            // With three references the last index is 2, so showImage opens the COMPLETE page.
            mVpEcgReference.setCurrentItem(references.size() - 1);
        }
    }


    private void initView() {
        setupTabs();
        setupViewPager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_simple);
        ButterKnife.inject(this);

        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("心电图参考");

        mTlEcgReference.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 5 exceeds the three pages, so all of them stay created while the user
        // switches tabs.
        mVpEcgReference.setOffscreenPageLimit(5);
        // Read before loadReferences, because setupViewPager uses it once the result arrives.
        showImage = getIntent().getBooleanExtra("showImage", false);
        loadReferences();

    }
}
