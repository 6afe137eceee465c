/*
 * Binds the four view fields of AddAddressActivity to views found in the given source, and clears
 * them again in reset, acting as the ButterKnife injector for that activity.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AddAddressActivity$$ViewInjector {
  /**
   * Each lookup is required: ButterKnife's finder throws if the id is absent and uses the quoted
   * field name in its message. The title id comes from the imported com.hyphenate.easeui.R class,
   * and the other three come from the app's own R class.
   */
  public static void inject(ButterKnife.Finder finder, final AddAddressActivity target, Object source) {
    target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
    target.mEtAdress = (AutoCompleteTextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.et_adress, "field 'mEtAdress'");
    target.mLlAdressName = (LinearLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.ll_adress_name, "field 'mLlAdressName'");
    target.mLvAdressList = (ListView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_adress_list, "field 'mLvAdressList'");
  }

  public static void reset(AddAddressActivity target) {
    target.mCtvTitle = null;
    target.mEtAdress = null;
    target.mLlAdressName = null;
    target.mLvAdressList = null;
  }
}
