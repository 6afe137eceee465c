/*
 * Binds TeamDoctorActivity's title view and fragment container from a source through the
 * ButterKnife finder, and reset sets both fields to null.
 */
package com.prilerix.edtpatient.section.doctor.activity;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class TeamDoctorActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TeamDoctorActivity target, Object source)
    {
        // The title id comes from the easeui R class, the container id from the app's R; each
        // string names the field in lookup failures.
        target.mCtvTitle = (CommonTitleView)finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mFlFragment = (FrameLayout)finder.findRequiredView(source, com.prilerix.edtpatient.R.id.fl_fragment, "field 'mFlFragment'");
    }

    public static void reset(TeamDoctorActivity target)
    {
        target.mCtvTitle = null;
        target.mFlFragment = null;
    }
}
