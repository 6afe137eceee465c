/*
 * Hosts EquipCardRecordFragment under a title bar and carries a CouponsBean from the caller. start
 * packs the bean as the serializable "coupon" extra, and initIntent reads it back into the public
 * coupon field.
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.equipment.fragment.EquipCardRecordFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.CouponsBean;

public class RecordCardActivity extends EhBaseActivity {


    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.fl_fragment)
    FrameLayout mFlFragment;
    /**
     * Null when the activity is opened without the "coupon" extra; otherwise it holds the object
     * read from that intent extra.
     */
    public CouponsBean coupon;

    public static void start(Context context, CouponsBean bean) {
        Intent starter = new Intent(context, RecordCardActivity.class);
        starter.putExtra("coupon", bean);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        super.initData();
        // replace swaps out anything already in the container, so running initData again leaves
        // one fragment rather than stacking them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment,
                new EquipCardRecordFragment()).commit();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        coupon = (CouponsBean) getIntent().getSerializableExtra("coupon");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_card;
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
    }

}
