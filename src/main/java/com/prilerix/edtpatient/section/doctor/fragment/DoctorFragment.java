package com.prilerix.edtpatient.section.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.doctor.FamilyDoctorActivity;

/**
 * 主页的“医生”页：“医生”标签为医生列表（PersonDoctorFragment），“团队”标签为医生团队
 * （TeamDoctorFragment）；下方“私人医生”进入 FamilyDoctorActivity。
 */
public class DoctorFragment extends BaseFragment implements FragmentStateAdapter.CacheableFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 私人医生（渠道开通时可咨询，RegularChatHelper 会再查）
        TextView family = new TextView(inflater.getContext());
        family.setText("私人医生");
        family.setPadding(32, 24, 32, 24);
        family.setOnClickListener(v -> startActivity(new Intent(getActivity(), FamilyDoctorActivity.class)));
        TabLayout tabs = new TabLayout(inflater.getContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout pages = new FrameLayout(inflater.getContext());
        pages.setId(R.id.fl_doctor_page);
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(family);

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
