/*
 * Hosts the three consultation tabs. onCreateView inflates the layout, binds the views, then runs
 * its setup steps, which build a ConsultPagerAdapter on the child fragment manager and tie the
 * TabLayout to the LazyViewPager. On each resume it loads a bundled default image on a background
 * thread and saves it through ImageUtils. The title view's back button hands off to the activity's
 * back handling.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.AppFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.core.widget.LazyViewPager;
import com.prilerix.framework_common.display.TabLayoutHelper;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.utils.ImageUtils;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class RecordNewFragment extends AppFragment implements CommonTitleView.OnBackClickListener, FragmentStateAdapter.CacheableFragment {


    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.tl_consult)
    TabLayout mTlConsult;

    @InjectView(com.prilerix.edtpatient.R.id.vp_consult)
    LazyViewPager mVpConsult;
    private ConsultPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), com.prilerix.edtpatient.R.layout.fragment_record_new, null);
        ButterKnife.inject(this, view);

        // Views must be bound by ButterKnife before these steps touch mVpConsult, mTlConsult or
        // mCtvTitle.
        initArgument();
        initView();
        initListener();
        initData();
        return view;
    }

    private void initArgument() {
        Bundle argument = getArguments();
        if (argument != null) {
            argument.getInt("requestCode", 0);
        }
    }

    private void initData() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new ConsultPagerAdapter(getChildFragmentManager());
        mVpConsult.setAdapter(pagerAdapter);
        setupTabs();
    }

    private void setupTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("普通咨询");
        titles.add("VIP咨询");
        titles.add("团队咨询");
        // Titles go to the adapter before setupWithViewPager, which takes the tab labels from the
        // adapter's page titles.
        pagerAdapter.setTitles(titles);
        TabLayoutHelper.applyTabPadding(getActivity(), mTlConsult, 5, 5);
        addTabs(titles);
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
    }

    private void initView() {
        // With three pages, a limit of 3 covers every page from any position.
        mVpConsult.setOffscreenPageLimit(3);
    }

    private void addTabs(List<String> titles) {
        mTlConsult.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < titles.size(); i++) {
            mTlConsult.addTab(mTlConsult.newTab().setText(titles.get(i)));
        }
        mTlConsult.setupWithViewPager(mVpConsult);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public void onBackClick(View v) {
        mContext.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDefaultImage();
    }

    private void loadDefaultImage() {
        // Glide's get() blocks until the image is decoded, so the work runs on a new thread rather
        // than the main thread; a new thread starts on every onResume.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(getActivity()).load(com.prilerix.edtpatient.R.drawable.ease_default_image).asBitmap()
                        .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Saved under the name "default"; the result is reported to a DefaultImageCallback
            // that is given this fragment.
            ImageUtils.saveBitmap("default",bitmap,new DefaultImageCallback(this));
        }).start();
    }
}
