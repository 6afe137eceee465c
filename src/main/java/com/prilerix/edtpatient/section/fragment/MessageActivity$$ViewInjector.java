/*
 * Binds MessageActivity's title and fragment-container fields to their views from a source, and
 * clears both again on reset.
 */
package com.prilerix.edtpatient.section.fragment;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class MessageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MessageActivity target, Object source) {
        // The title id comes from the easeui R class, while the container id comes from the app's
        // own R class.
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mFlFragment = (FrameLayout) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
    }

    public static void reset(MessageActivity target) {
        target.mCtvTitle = null;
        target.mFlFragment = null;
    }
}
