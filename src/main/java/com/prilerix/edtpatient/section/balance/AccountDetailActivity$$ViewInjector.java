/*
 * Generated ButterKnife binder for AccountDetailActivity: inject looks up the title bar, order
 * list and swipe-refresh container in the inflated layout and stores them on the activity's
 * package-private fields, and reset clears them again.
 */
package com.prilerix.edtpatient.section.balance;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class AccountDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.prilerix.edtpatient.section.balance.AccountDetailActivity target, Object source) {
    // findRequiredView fails with an error built from the quoted field description if the id is
    // absent. The title id comes from the imported library R class, while the other two ids use
    // the app's fully qualified R.
    target.mCtvTitle = ((CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'"));
    target.mLvAccountDetail = ((ListView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_account_detail, "field 'mLvAccountDetail'"));
    target.mSwipeRefresh = ((SwipeRefreshLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.swipeRefresh, "field 'mSwipeRefresh'"));
  }

  public static void reset(com.prilerix.edtpatient.section.balance.AccountDetailActivity target) {
    // Nulling each field drops the activity's references to its views once they are unbound.
    target.mCtvTitle = null;
    target.mLvAccountDetail = null;
    target.mSwipeRefresh = null;
  }
}
