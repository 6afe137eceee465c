/*
 * Binds ShowBigImageActivity's photo view and title bar from the inflated layout, failing if
 * either view is missing, and reset sets both fields back to null. inject must run before the
 * activity touches those fields.
 */
package com.prilerix.edtpatient.core.photo;

import butterknife.ButterKnife;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

public class ShowBigImageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShowBigImageActivity target, Object source) {
        target.mImage = (EasePhotoView) finder.findRequiredView(source, R.id.image, "field 'mImage'");
        // The title bar's id comes from the easeui resources, not from the app's own R.
        target.mCtvTitle = (CommonTitleView)finder.findRequiredView(source, com.hyphenate.easeui.R.id.ctv_title, "field 'mCtvTitle'");

    }

    public static void reset(ShowBigImageActivity target) {
        target.mImage = null;
        target.mCtvTitle = null;
    }
}
