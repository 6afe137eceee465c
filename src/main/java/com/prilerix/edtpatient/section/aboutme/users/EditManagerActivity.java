/*
 * Edits or deletes one existing device user, reusing the add/edit form of UsersManagerActivity.
 * initView reads the user passed through start and finishes the screen if none came, initData
 * creates the presenter and attaches this view, and the base form hands the edited data to
 * submitUser, which passes it to the presenter. Results come back through onEditSuccess,
 * onDeleteSuccess or showErrorMessage; both success paths post a refresh event so the user list
 * reloads, then close the screen.
 */
package com.prilerix.edtpatient.section.aboutme.users;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.section.aboutme.users.presenter.UserMemberPresenter;
import com.prilerix.edtpatient.section.aboutme.users.view.UserMemberView;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.post.OnRefreshUsers;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class EditManagerActivity extends UsersManagerActivity implements UserMemberView {
    private UserMemberPresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        presenter = new UserMemberPresenter(mContext, mApiService);
        presenter.attachView(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnDelete.setVisibility(View.VISIBLE);
        mEtIcon.setVisibility(View.GONE);
        mRivIcon.setVisibility(View.VISIBLE);
        mCtvTitle.setTitleText("编辑用户");
        // The user arrives in the "user" extra written by start; without it there is nothing to
        // edit.
        mUser = (UserMemberModel) getIntent().getSerializableExtra("user");
        if (mUser == null) {
            finish();
        }
    }

    @Override
    protected void submitUser(UserMemberModel model) {
        presenter.editMember(model);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for the shared form controls; only the delete button is
        // handled here, and a fast repeat tap is dropped.
        super.onClick(v);
        if (v.getId() == R.id.btn_delete) {
            if (ClickUtils.isFastClick()) return;
            showDeleteConfirm();
        }
    }

    private void showDeleteConfirm() {
        buildDeleteDialog();
    }

    private void buildDeleteDialog() {
        // Three choices: the positive button deletes the user together with their data (second
        // argument true), the negative one deletes only the user (false), and the neutral one just
        // closes the dialog; each delete tap is filtered again for fast repeats.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否删除该用户？")
                .setPositiveButton("删除用户及数据", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ClickUtils.isFastClick()) return;
                        presenter.deleteMember(mUser.getHuid(), true);
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setNegativeButton("删除用户", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ClickUtils.isFastClick()) return;
                        presenter.deleteMember(mUser.getHuid(), false);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showErrorMessage(String message) {
        showToastMessage(message);
    }

    @Override
    public void onEditSuccess() {
        showToastMessage("修改成功！");
        // EquipmentUsersActivity reloads on any OnRefreshUsers event, whatever value it carries.
        EventBus.getDefault().post(new OnRefreshUsers(0));
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        showToastMessage("删除成功！");
        EventBus.getDefault().post(new OnRefreshUsers(0));
        // Once the server confirms, the locally stored row with the same huid is removed so the
        // local store no longer holds this user.
        DbUtils.deleteByField(UserMemberModel.class, "huid", mUser.getHuid());
        finish();
    }

    public static void start(Activity activity, UserMemberModel member) {
        Intent intent = new Intent(activity, EditManagerActivity.class);
        intent.putExtra("user", member);
        activity.startActivity(intent);
    }
}
