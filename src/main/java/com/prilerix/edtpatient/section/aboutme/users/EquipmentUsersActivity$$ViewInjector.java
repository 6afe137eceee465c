/*
 * Fills and clears the three view fields of EquipmentUsersActivity: inject looks up the title bar,
 * the user list and the hint text by id in the given source, and reset nulls them.
 */
package com.prilerix.edtpatient.section.aboutme.users;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

public class EquipmentUsersActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final EquipmentUsersActivity target, Object source)
    {
        // The title id comes from the easeui R class, while the other two ids use the app's own R
        // class.
        target.mCtvTitle = (CommonTitleView) finder.findRequiredView(source, R.id.ctv_title, "field 'mCtvTitle'");
        target.mLvUsers = (ListView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.lv_users, "field 'mLvUsers'");
        target.mTvHint = (TextView) finder.findRequiredView(source, com.prilerix.edtpatient.R.id.tv_hint, "field 'mTvHint'");
    }

    public static void reset(EquipmentUsersActivity target)
    {
        target.mCtvTitle = null;
        target.mLvUsers = null;
        target.mTvHint = null;
    }
}
