/*
 * A fragment base with one helper that gives a CommonTitleView a fixed background color, custom
 * color and title color, and sets the title only when it is not empty.
 */
package com.prilerix.edtpatient.core.base;

import android.text.TextUtils;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.CommonTitleView;

public abstract class TitleBarFragment extends BaseEventBusFragment {


    public void setTitleBarDark(CommonTitleView titleView, String title) {
        titleView.setToolbarBackgroundColor(R.color.bg_new_color);
        titleView.setToolbarCustomColor(R.color.black_light);
        titleView.setTitleTextColor(R.color.black_light);
        if (!TextUtils.isEmpty( title))
            titleView.setTitleText(title);
    }

}
