package com.prilerix.edtpatient.section.doctor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;

/**
 * 主页的“医生”页：“医生”标签为医生列表（PersonDoctorFragment），“团队”标签为医生团队
 * （TeamDoctorFragment）。
 */
public class DoctorFragment extends BaseFragment implements FragmentStateAdapter.CacheableFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabs = new TabLayout(inflater.getContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(inflater.getContext());
        pages.setId(R.id.fl_doctor_page);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        tabs.addTab(tabs.newTab().setText("医生"));
        tabs.addTab(tabs.newTab().setText("团队"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showPage(0);
        }
        return root;
    }

    private void showPage(int position) {
        Fragment page = position == 0 ? new PersonDoctorFragment() : new TeamDoctorFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_doctor_page, page).commit();
    }
}
