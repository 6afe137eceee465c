/*
 * Delete-button tile that loads its icon from a DelButtonBean. On click it flips every TagUserView
 * beside it in the parent FlowLayout between the normal and selected states.
 */
package com.prilerix.framework_model.common.tag;

import android.view.View;
import android.widget.ImageView;


import com.zhy.view.flowlayout.FlowLayout;
import com.bumptech.glide.Glide;

public class DelButtonView extends BaseView implements View.OnClickListener {

    protected DelButtonView() {
        super(null, null);
    }

    @Override
    protected ImageView createImageView() {

        return new ImageView(context);
    }

    @Override
    public void initView() {
        super.initView();
        DelButtonBean delButtonBean = (DelButtonBean) dataBean;
        Glide.with(context).load(delButtonBean.delIconRes).into(imageView);
        invalidate();
    }

    /**
     * This toggles rather than removes: each TagUserView child flips its state, and a selected tag
     * removes itself on its own next click.
     */
    public void removeAllTags() {

        // The parent must be a FlowLayout or the cast fails.
        FlowLayout layout = (FlowLayout) getParent();


        for (int i = 0; i < layout.getChildCount(); i++) {
            View childAt = layout.getChildAt(i);
            if (childAt instanceof TagUserView) {
                TagUserView tagUserView = (TagUserView) childAt;
                tagUserView.toggleSelected();

            }
        }
    }

    @Override
    public void onClick(View view) {
        removeAllTags();

    }

}
