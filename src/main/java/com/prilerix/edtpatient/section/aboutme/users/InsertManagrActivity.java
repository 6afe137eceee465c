/*
 * Adds a new device user through the shared UsersManagerActivity form: start passes a from type,
 * initView reads it with 90 as the default and hides the delete button, submitUser hands the form
 * data to the presenter created in initData, and onAddSuccess posts a refresh event before closing
 * the screen.
 */
package com.prilerix.edtpatient.section.aboutme.users;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.section.aboutme.users.presenter.AddUserMemberPresenter;
import com.prilerix.edtpatient.section.aboutme.users.view.AddUserMemberView;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.post.OnRefreshUsers;

import org.greenrobot.eventbus.EventBus;

public class InsertManagrActivity extends UsersManagerActivity implements AddUserMemberView {
    private AddUserMemberPresenter presenter;

    public static void start(Activity activity, int fromType) {
        Intent intent = new Intent(activity, InsertManagrActivity.class);
        intent.putExtra("from", fromType);
        activity.startActivity(intent);
    }

    private int fromType;

    @Override
    protected void initData() {
        super.initData();
        presenter = new AddUserMemberPresenter(mContext, mApiService);
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnDelete.setVisibility(View.GONE);
        mCtvTitle.setTitleText("添加用户");
        fromType = getIntent().getIntExtra("from", 90);
    }

    @Override
    protected void submitUser(UserMemberModel model) {
        presenter.addMember(model);
    }

    @Override
    public void showAddError(String message) {
        // An error only shows a toast, leaving the form open so the user can submit again.
        showToastMessage(message);
    }

    @Override
    public void onAddSuccess() {
        showToastMessage("添加成功！");
        // A from type of 80 posts a refresh event carrying 100; every other type, including the
        // default 90, posts 0.
        if (fromType == 80) {
            EventBus.getDefault().post(new OnRefreshUsers(100));
        } else {
            EventBus.getDefault().post(new OnRefreshUsers(0));
        }
        finish();
    }
}
