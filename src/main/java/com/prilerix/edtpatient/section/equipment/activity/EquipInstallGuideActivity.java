/*
 * Walks the user through a three-step install guide in which each step is a fragment shown in one
 * container, and back steps backward through the steps. initFragments reuses any fragments the
 * FragmentManager already holds under the tags "one", "two" and "three" and creates the rest.
 * initData picks the step to show, and showFragment switches steps by hiding the current fragment
 * and then adding or showing the next one. currentIndex is saved and restored with the instance
 * state, and the up arrow is shown on every step except the first. The right title action leaves
 * the guide, opening the main screen when the origin is "register".
 */
package com.prilerix.edtpatient.section.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.equipment.fragment.InstallGuideFirstFragment;
import com.prilerix.edtpatient.section.equipment.fragment.InstallGuideSecondFragment;
import com.prilerix.edtpatient.section.equipment.fragment.InstallGuideThirdFragment;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

public class EquipInstallGuideActivity extends EhBaseActivity implements CommonTitleView.OnBackClickListener, CommonTitleView.OnRightClickListener {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;
    /**
     * Kept as its own field so that initData can show step one without indexing into the list.
     */
    private Fragment firstFragment;
    /**
     * The fragment now on screen. showFragment hides it before switching, so initData must set it
     * before any switch.
     */
    private Fragment currentFragment;
    private List<Fragment> fragments;

    /**
     * Position of the visible step in both fragments and fragmentTags, from 0 to 2.
     */
    private int currentIndex;
    /**
     * Origin passed to start; onRightClick compares it with "register".
     */
    public String from;
    /**
     * Each step is added under its tag, which lets initFragments find steps the FragmentManager
     * still holds after a recreation instead of creating duplicates.
     */
    private String[] fragmentTags = new String[]{"one", "two", "three"};

    /**
     * Builds the list in step order 0, 1, 2. Each slot holds the fragment found under its tag, or
     * a new one when none is found.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        firstFragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
        if (firstFragment == null) {
            firstFragment = new InstallGuideFirstFragment();
        }
        Fragment secondFragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
        if (secondFragment == null) {
            secondFragment = new InstallGuideSecondFragment();
        }
        Fragment thirdFragment = getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
        if (thirdFragment == null) {
            thirdFragment = new InstallGuideThirdFragment();
        }
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
    }

    /**
     * Opens the guide with the caller's origin stored under the extra "from".
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, EquipInstallGuideActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the requested step is already current. Otherwise it hides the current
     * step, adds the target under its tag the first time it is shown and only shows it on later
     * visits, and then sets the up arrow. For example, going from index 2 to 1 hides step three,
     * shows step two and keeps the arrow, while going to 0 removes the arrow. An index outside 0
     * to 2 throws from fragments.get.
     */
    public void showFragment(int index) {
        if (currentFragment != fragments.get(index)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragments.get(index);
            currentIndex = index;
            if (!currentFragment.isAdded()) {
                transaction.add(com.prilerix.edtpatient.R.id.fl_fragment, currentFragment, fragmentTags[index]).commit();
            } else {
                transaction.show(currentFragment).commit();
            }
            if (index != 0) {
                mCtvTitle.setDisplayHomeAsUpEnabled(true);
            } else {
                mCtvTitle.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        initFragments();
        // currentIndex changes only here, in showFragment and in onRestoreInstanceState. A
        // non-zero value starts the guide at that step. A restored visible step is taken over here.
        for (int i = 0; i < fragments.size(); i++) {
            // If more than one step is attached and visible, the last one found wins.
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                currentIndex = i;
            }
        }
        if (currentIndex != 0) {
            currentFragment = fragments.get(currentIndex);
            // A later step is added only if it is not attached yet; a fragment found by its tag
            // may already be in the container.
            if (!currentFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(com.prilerix.edtpatient.R.id.fl_fragment, currentFragment, fragmentTags[currentIndex]).show(currentFragment).commit();
            }
            mCtvTitle.setDisplayHomeAsUpEnabled(true);
        } else {
            // Index 0 starts the guide at step one, which is added unless the manager already
            // holds it.
            currentFragment = firstFragment;
            currentIndex = 0;
            if (!firstFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(com.prilerix.edtpatient.R.id.fl_fragment, firstFragment, fragmentTags[0]).show(firstFragment).commit();
            }
            mCtvTitle.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        from = getIntent().getStringExtra("from");
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mCtvTitle.setOnRightClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        // The title bar's back arrow steps back one page. At the first step it falls through to
        // onBackPressed, which closes the guide.
        if (currentIndex > 0) {
            showFragment(currentIndex - 1);
        } else if (currentIndex == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while past the first step. Only at step one does the default back
        // handling close the activity.
        if (currentIndex > 0) {
            showFragment(currentIndex - 1);
        } else if (currentIndex == 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the step that onSaveInstanceState stored under "current".
        currentIndex = savedInstanceState.getInt("current");
    }

    @Override
    public void onRightClick(View v) {
        // TextUtils.equals also returns false for a null origin, so a guide opened without "from"
        // just closes.
        if (TextUtils.equals(from, "register")) {
            skipToMainActivity(mContext,from);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current", currentIndex);
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_equip_install_guide;
    }
}
