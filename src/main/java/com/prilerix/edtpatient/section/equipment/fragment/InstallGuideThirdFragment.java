/*
 * Last install-guide step. Its next button either moves on to the main activity or closes the
 * guide, depending on the host EquipInstallGuideActivity's from value.
 */
package com.prilerix.edtpatient.section.equipment.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.equipment.activity.EquipInstallGuideActivity;

import pl.droidsonroids.gif.GifImageView;

public class InstallGuideThirdFragment extends BaseEventBusFragment implements View.OnClickListener {
    @InjectView(R.id.iv_image)
    GifImageView mIvImage;
    @InjectView(R.id.btn_next)
    Button mBtnNext;

    public InstallGuideThirdFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install_guide_third;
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
                // TextUtils.equals is null-safe, so a missing from value compares unequal and
                // falls through to finish().
                if (TextUtils.equals(((EquipInstallGuideActivity) mContext).from, "register")) {
                    // Only the "register" route goes on to the main activity, and it passes that
                    // value along. Every other value just finishes the host activity.
                    mContext.skipToMainActivity(mContext, ((EquipInstallGuideActivity) mContext).from);
                } else {
                    mContext.finish();
                }
                break;
        }
    }
}
