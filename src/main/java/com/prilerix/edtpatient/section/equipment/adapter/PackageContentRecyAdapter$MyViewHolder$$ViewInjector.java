/*
 * Connects the fields of PackageContentRecyAdapter.MyViewHolder to views. inject finds each
 * required view in the source by id and assigns it, and reset sets the same three fields back to
 * null.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

public class PackageContentRecyAdapter$MyViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackageContentRecyAdapter.MyViewHolder target, Object source) {
    // tv_content resolves through the imported R class, while the other two ids come from the
    // app's own R.
    target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvValue = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_value, "field 'mTvValue'");
    target.mViewLine = finder.findRequiredView(source, com.prilerix.edtpatient.R.id.view_line, "field 'mViewLine'");
  }

  public static void reset(PackageContentRecyAdapter.MyViewHolder target) {
    target.mTvContent = null;
    target.mTvValue = null;
    target.mViewLine = null;
  }
}
