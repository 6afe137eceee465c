/*
 * Fixed add-button tile: BaseView lays out the inflated image, then the icon from the
 * AddButtonBean is loaded into it.
 */
package com.prilerix.framework_model.common.tag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;


import com.prilerix.framework_common.R;
import com.prilerix.framework_common.bean.BaseDataBean;
import com.bumptech.glide.Glide;

public class AddButtonView extends BaseView {

    public AddButtonView(Context context, BaseDataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected ImageView createImageView() {

        // The cast assumes the root of the inflated layout is an ImageView.
        return (ImageView) View.inflate(context, R.layout.ask_button_view, null);
    }

    @Override
    public void initView() {
        super.initView();
        // This runs inside the BaseView constructor, after dataBean is stored, so the bean passed
        // in must be an AddButtonBean.
        AddButtonBean addButtonBean = (AddButtonBean) dataBean;
        Glide.with(context).load(addButtonBean.addIconRes).into(imageView);
        invalidate();
    }

}
