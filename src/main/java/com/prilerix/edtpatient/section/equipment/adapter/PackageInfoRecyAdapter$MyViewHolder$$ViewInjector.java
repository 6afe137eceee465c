/*
 * Connects PackageInfoRecyAdapter.MyViewHolder.mTvContent to a view. inject looks up tv_content as
 * a required view, using the imported R class, and reset clears the field to null.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.R;

public class PackageInfoRecyAdapter$MyViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PackageInfoRecyAdapter.MyViewHolder target, Object source) {
    target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
  }

  public static void reset(PackageInfoRecyAdapter.MyViewHolder target) {
    target.mTvContent = null;
  }
}
