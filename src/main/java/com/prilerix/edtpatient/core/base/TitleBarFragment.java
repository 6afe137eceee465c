package com.prilerix.edtpatient.core.base;

import android.text.TextUtils;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.CommonTitleView;

public abstract class TitleBarFragment extends BaseEventBusFragment {


    /**
     * Colors are passed as resource ids. A null or empty title leaves the current title text
     * unchanged.
     */
    public void setTitleBarDark(CommonTitleView commentTitle, String title) {
        commentTitle.setToolbarBackgroundColor(R.color.bg_new_color);
        commentTitle.setToolbarCustomColor(R.color.black_light);
        commentTitle.setTitleTextColor(R.color.black_light);
        if (!TextUtils.isEmpty( title))
            commentTitle.setTitleText(title);
    }

}
