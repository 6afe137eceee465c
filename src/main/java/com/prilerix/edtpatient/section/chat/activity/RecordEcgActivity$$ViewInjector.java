/*
 * Binds RecordEcgActivity's title view and fragment container by id, and clears both references
 * again in reset.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class RecordEcgActivity$$ViewInjector
{
    public RecordEcgActivity$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, RecordEcgActivity target, Object source) {
        // findRequiredView fails with the quoted field name when the id is absent. ctv_title comes
        // from the easeui R class and fl_fragment from the app's R class.
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
    }

    public static void reset(RecordEcgActivity target) {
        target.mCtvTitle = null;
        target.mFlFragment = null;
    }
}
