/*
 * Second install-guide step: a GIF view plus a next button that tells the host
 * EquipInstallGuideActivity to show its fragment with index 2. Because of the cast in onClick,
 * this fragment only works inside that activity.
 */
package com.prilerix.edtpatient.section.equipment.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.equipment.activity.EquipInstallGuideActivity;

import pl.droidsonroids.gif.GifImageView;

public class InstallGuideSecondFragment extends BaseEventBusFragment implements View.OnClickListener {
    @InjectView(R.id.iv_image)
    GifImageView mIvImage;
    @InjectView(R.id.btn_next)
    Button mBtnNext;

    public InstallGuideSecondFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install_guide_second;
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                ((EquipInstallGuideActivity) mContext).showFragment(2);
                break;
        }
    }
}
