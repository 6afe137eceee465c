package com.prilerix.framework_model.common.tag;

import android.view.View;
import android.widget.ImageView;

import b.c.a.j_2;

import com.zhy.view.flowlayout.FlowLayout;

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
        j_2.b(context).a(delButtonBean.delIconRes).a(imageView);
        invalidate();
    }

    /**
     * Walks the parent, which must be a FlowLayout, and flips every TagUserView child. Tiles that
     * are already selected become unselected, so this toggles each tile rather than clearing them.
     */
    public void removeAllTags() {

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
