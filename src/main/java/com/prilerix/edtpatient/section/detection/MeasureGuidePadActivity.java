package com.prilerix.edtpatient.section.detection;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.view.CommonTitleView;

/**
 * Home screen of detection (demo pad) mode: the measuring guide. "下一步" asks for the person's
 * details (MeasurePreInfoActivity), which then starts the measurement.
 */
public class MeasureGuidePadActivity extends BaseCheckDetectionActivity implements View.OnClickListener {

    /**
     * Returns to the guide already open, if any, instead of stacking a second one.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MeasureGuidePadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_guide;
    }

    @Override
    public void initView() {
        super.initView();
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.ctv_title);
        titleView.setTitleText("心电检测");
        titleView.setDisplayHomeAsUpEnabled(false);
        findViewById(R.id.ll_check).setVisibility(View.GONE);
        findViewById(R.id.rl_video).setVisibility(View.GONE);
        findViewById(R.id.iv_start_icon).setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next && !ClickUtils.isFastClick()) {
            MeasurePreInfoActivity.start(mContext);
        }
    }
}
