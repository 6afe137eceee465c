/*
 * An image-only tag that sits in a FlowLayout beside TagUserView and TagFileView tags and acts on
 * them. Tapping it calls toggleSelected on each of those sibling tags; resetSiblingTags calls
 * reset on them instead. Its icon is the resource id held in the DelButtonBean it is built from,
 * loaded through Glide.
 */
package com.prilerix.edtpatient.section.doctor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.bean.BaseDataBean;
import com.prilerix.framework_model.common.tag.BaseView;
import com.prilerix.framework_model.common.tag.DelButtonBean;
import com.prilerix.framework_model.common.tag.TagFileView;
import com.prilerix.framework_model.common.tag.TagUserView;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * 删除按钮
 */
public class DelButtonView extends BaseView implements View.OnClickListener {
  public DelButtonView(Context context, BaseDataBean dataBean) {
    super(context, dataBean);
    // The view is its own click listener, so every tap goes to clearSiblingTags.
    setOnClickListener(this);
  }

  @Override protected ImageView createImageView() {
    // The root of ask_button_view must be an ImageView, because the inflated view is cast to one.
    return (ImageView) View.inflate(context, R.layout.ask_button_view, null);
  }

  @Override public void initView() {
    super.initView();

    // 设置图标
    DelButtonBean delButtonBean = (DelButtonBean) dataBean;
    // dataBean must be a DelButtonBean or this cast throws. The resource id is boxed into an
    // Integer so Glide loads it as a drawable resource.
    Glide.with(context).load(Integer.valueOf(delButtonBean.delIconRes)).into(imageView);

    invalidate();
  }

  /**
   * 清除自身的兄弟节点
   */
  public void clearSiblingTags() {

    // Assumes the view is attached directly to a FlowLayout; when detached, getParent returns null
    // and the loop below fails.
    FlowLayout parent = (FlowLayout) getParent();

    // Walks every child, including this button itself. Only TagUserView and TagFileView children
    // are toggled; any other child is skipped.
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);

      if (child instanceof TagUserView) {
        TagUserView tagUserView = (TagUserView) child;
        tagUserView.toggleSelected();
      }

      if (child instanceof TagFileView) {
        TagFileView tagFileView = (TagFileView) child;
        tagFileView.toggleSelected();
      }
    }
  }

  public void resetSiblingTags() {
    FlowLayout parent = (FlowLayout) getParent();

    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (child instanceof TagUserView) {
        TagUserView tagUserView = (TagUserView) child;
        tagUserView.reset();
      }
      if (child instanceof TagFileView) {
        TagFileView tagFileView = (TagFileView) child;
        tagFileView.reset();
      }
    }
  }

  @Override public void onClick(View view) {
    clearSiblingTags();
  }
}
