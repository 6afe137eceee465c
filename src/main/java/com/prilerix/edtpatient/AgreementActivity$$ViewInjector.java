/*
 * Binds the four view fields of AgreementActivity through the ButterKnife finder, with every
 * lookup required so that a missing ID throws; reset nulls the same four fields.
 */
package com.prilerix.edtpatient;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AgreementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.AgreementActivity target, Object source) {
    target.toolbarPContract = (Toolbar) finder.findRequiredView(source, R.id.toolbar_p_contract, "field 'toolbarPContract'");
    target.tvPContract = (TextView) finder.findRequiredView(source, R.id.tv_p_contract, "field 'tvPContract'");
    target.tvPRight = (TextView) finder.findRequiredView(source, R.id.tv_p_right, "field 'tvPRight'");
    target.mWvAgreement = (WebView) finder.findRequiredView(source, R.id.wv_agreement, "field 'mWvAgreement'");
  }

  /**
   * Must clear the same fields inject sets, so the activity keeps no references to the views.
   */
  public static void reset(com.prilerix.edtpatient.AgreementActivity target) {
    target.toolbarPContract = null;
    target.tvPContract = null;
    target.tvPRight = null;
    target.mWvAgreement = null;
  }
}
