/*
 * Runs a three-step profile completion flow in one activity, showing one of three fragments at a
 * time in the fl_fragment container. Name, sex, birth year, height and weight are kept in public
 * fields. switchFragment moves between steps and shows the title's right-hand skip action only on
 * the last step. Back steps to the previous fragment and closes the activity from the first.
 * Submitting requires a nonzero birth year and a non-empty name and sex, then sends an account
 * update; a success starts a patient detail request. When judgeDianxinSkip is true, initState
 * sends the user to TeleAppendInfoActivity instead.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.network.subscriber.ApiSubscriber;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.core.entry.LoginSubscriber;
import com.prilerix.edtpatient.core.entry.PatientDetailRequest;
import com.prilerix.edtpatient.section.appendinfo.fragment.AppendInfoFirstFragment;
import com.prilerix.edtpatient.section.appendinfo.fragment.AppendInfoSecondFragment;
import com.prilerix.edtpatient.section.appendinfo.fragment.AppendInfoThirdFragment;
import com.prilerix.edtpatient.section.dianxin.TeleAppendInfoActivity;
import com.prilerix.framework_common.bean.equipment.RegBean;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.EditableInfoPatchModle;
import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完善信息
 */
public class AppendInfoActivity extends EhBaseActivity implements
        CommonTitleView.OnBackClickListener, CommonTitleView.OnRightClickListener {

    public String name;
    public String sex;
    /**
     * Defaults: birth year 1980, height 170, weight 50. hasBirthYear rejects only 0, so the
     * default year passes validation unless something sets it to 0.
     */
    public int birthYear = 1980;
    public int height = 170;
    public int weight = 50;
    public String nickname;
    private int currentPosition;
    protected Fragment firstFragment;
    protected Fragment currentFragment;
    private String[] fragmentTags = {"first", "second", "third"};

    @InjectView(com.prilerix.edtpatient.R.id.fl_fragment)
    FrameLayout mFlFragment;
    private List<Fragment> fragments;
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;

    /**
     * 第一个继承此Fragment
     */
    protected void createFirstFragment() {
        firstFragment = new AppendInfoFirstFragment();
    }

    /**
     * Builds the list in position order 0, 1, 2. createFirstFragment runs first, so an override of
     * it fills slot 0.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        createFirstFragment();
        AppendInfoSecondFragment secondFragment = new AppendInfoSecondFragment();
        AppendInfoThirdFragment thirdFragment = new AppendInfoThirdFragment();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AppendInfoActivity.class);
        context.startActivity(starter);
    }

    public boolean hasBirthYear() {
        return !(birthYear == 0);
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    public boolean hasSex() {
        return !TextUtils.isEmpty(sex);
    }

    public void onNextClick() {
        submitIfValid(false);
    }

    public void switchFragment(int position) {
        // Position 2 is the last step and the only one that shows the skip text on the right;
        // every other position hides it.
        if (position == 2) {
            mCtvTitle.setRightTitleText("跳过");
            mCtvTitle.setTitleRightVisibility(View.VISIBLE);
        } else {
            mCtvTitle.setTitleRightVisibility(View.GONE);
        }
        // Nothing happens when the target is already current. A fragment that has not been added
        // yet is added with its tag, and one already added is just shown. Hidden steps stay in the
        // manager, so they keep their state. Example: going from 0 to 1 the first time hides the
        // first fragment and adds the second.
        if (currentFragment != fragments.get(position)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currentFragment);
            currentFragment = fragments.get(position);
            currentPosition = position;
            if (!currentFragment.isAdded()) {
                fragmentTransaction.add(com.prilerix.edtpatient.R.id.fl_fragment, currentFragment, fragmentTags[position]).commit();
            } else {
                fragmentTransaction.show(currentFragment).commit();
            }
        }
    }

    protected void submitInfo(boolean isCompleteInfo) {
        RegBean regBean = new RegBean();
        regBean.name = name;
        // Only the year is collected, so a fixed month and day are appended; for example, 1980
        // gives 1980-10-01.
        regBean.birthday = birthYear + "-10-01";
        // The skip path passes true and leaves height and weight unset on the RegBean. The
        // next-button path passes false and copies both values.
        if (!isCompleteInfo) {
            regBean.height = height;
            regBean.weight = weight;
        }
        regBean.sex = sex;
        // fromRegister is always true from here, so every successful response triggers a patient
        // detail refresh.
        submitRegistration(regBean, true);
    }

    protected void submitRegistration(RegBean regBean, final boolean fromRegister) {
        mApiService.updateAccountInfo(regBean.name, regBean.birthday, regBean.height, regBean.weight, regBean.sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EditableInfoPatchModle>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<EditableInfoPatchModle> editableInfoPatchModleResponse) {
                        // Only a successful response with fromRegister set triggers the refresh.
                        if (editableInfoPatchModleResponse.isSuccessful() && fromRegister) {
                            // The patient detail request gets a LoginSubscriber bound to this
                            // activity as its listener; what happens after the refresh is decided
                            // there.
                            new PatientDetailRequest(AppendInfoActivity.this.mApplication.getServiceComponent())
                                    .attachListener(new LoginSubscriber(AppendInfoActivity.this, true));
                        }
                    }
                });
    }

    /**
     * Fails silently: if any of the three checks fails, nothing is sent and no message is shown.
     * onNextClick passes false and the title's right click passes true.
     */
    public void submitIfValid(boolean isCompleteInfo) {
        if (hasBirthYear() && hasName() && hasSex()) {
            submitInfo(isCompleteInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentPosition = savedInstanceState.getInt("position");
    }

    @Override
    public void onBackClick(View v) {
        // At step 0 this delegates to onBackPressed, so the title back button and the system back
        // key behave the same way.
        if (currentPosition > 0) {
            switchFragment(currentPosition - 1);
        } else if (currentPosition == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentPosition > 0) {
            switchFragment(currentPosition - 1);
        } else if (currentPosition == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        super.initData();
        initFragments();
        // A nonzero currentPosition adds that step's fragment directly. Otherwise the first
        // fragment is added and the position is set to 0.
        if (currentPosition != 0) {
            currentFragment = fragments.get(currentPosition);
            getSupportFragmentManager().beginTransaction().add(com.prilerix.edtpatient.R.id.fl_fragment, currentFragment, fragmentTags[currentPosition]).show(currentFragment).commit();
        } else {
            currentFragment = firstFragment;
            currentPosition = 0;
            getSupportFragmentManager().beginTransaction().add(com.prilerix.edtpatient.R.id.fl_fragment, firstFragment, fragmentTags[0]).show(firstFragment).commit();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mCtvTitle.setOnBackClickListener(this);
        mCtvTitle.setOnRightClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_appendinfo;
    }

    @Override
    public boolean initState() {

        if (judgeDianxinSkip()) {

            TeleAppendInfoActivity.start(mContext);
            finish();
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onRightClick(View v) {
        // Skip submits with isCompleteInfo true, so height and weight are left out of the request.
        submitIfValid(true);


    }
}
