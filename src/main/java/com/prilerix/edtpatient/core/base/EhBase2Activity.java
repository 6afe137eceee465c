/*
 * Light-themed variant of the base activity. initView applies status-bar settings after the
 * parent's own setup. Two helpers restyle a CommonTitleView or a Toolbar with the bg_new_color
 * background and the black_light foreground.
 */
package com.prilerix.edtpatient.core.base;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.view.CommonTitleView;

public abstract class EhBase2Activity extends EhBaseActivity {


    @Override
    public void initView() {
        super.initView();

        // Runs after super.initView, so these theme settings override whatever the parent applied.
        this.setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.setLightStatusBar(this.mContext, true);

    }

    public void setTitleBarDark(CommonTitleView titleView, String title) {
        titleView.setToolbarBackgroundColor(R.color.bg_new_color);
        titleView.setToolbarCustomColor(R.color.black_light);
        titleView.setTitleTextColor(R.color.black_light);
        // A null or empty title leaves the title view's current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitleText(title);
        }
        // The back button routes to onBackPressed, the same path as the system back key.
        titleView.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
    }

    public void setToolBarDark(Toolbar toolbar) {

        toolbar.setBackgroundColor(this.getResources().getColor(R.color.bg_new_color));
        ToolbarUtil.setupToolbar(toolbar);
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);

    }
}
