package com.prilerix.edtpatient.section.equipment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.equipment.activity.EquipInstallGuideActivity;

/**
 * First install-guide step; "下一步" moves to the second. Only works inside
 * EquipInstallGuideActivity.
 */
public class InstallGuideFirstFragment extends BaseEventBusFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install_guide_first;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            ((EquipInstallGuideActivity) mContext).showFragment(1);
        }
    }
}
