/*
 * Lists the device users on the account and lets the user open one for editing or add a new one.
 * initView creates the adapter and registers for events, initData shows a loader and fills the
 * adapter with the loaded members, and each OnRefreshUsers event runs initData again. A tap on a
 * row opens EditManagerActivity, the title's right button opens InsertManagrActivity unless the
 * limit is reached, and a tap on the hint hides it on later visits too.
 */
package com.prilerix.edtpatient.section.aboutme.users;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.util.MemberLoader;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.aboutme.users.adapter.EquipmentUsersAdapter;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.post.OnRefreshUsers;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EquipmentUsersActivity extends EhBase2Activity implements AdapterView.OnItemClickListener, CommonTitleView.OnBackClickListener, CommonTitleView.OnRightClickListener, View.OnClickListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.lv_users)
    ListView mLvUsers;
    @InjectView(com.prilerix.edtpatient.R.id.tv_hint)
    TextView mTvHint;

    /**
     * Holds the list from the last successful load; row clicks and the user-limit check read it,
     * and it stays null until a load succeeds.
     */
    private List<UserMemberModel> users;
    private EquipmentUsersAdapter adapter;

    @Override
    public void initData() {
        super.initData();
        showLoading();
        // The callback writes into adapter, which initView creates, so initView has to have run
        // before a result arrives; both callbacks hide the loading indicator.
        MemberLoader.loadMembersWithCallbacks(mContext, new ResultCallback2<List<UserMemberModel>>() {
            @Override
            public void onSuccess(List<UserMemberModel> result) {
                hideLoading();
                users = result;
                adapter.appendItems(users);
            }

            @Override
            public void onFailed(String error) {
                super.onFailed(error);
                hideLoading();
            }
        }, null);
    }

    @Override
    public void initListener() {
        super.initListener();
        mLvUsers.setOnItemClickListener(this);
        mCtvTitle.setOnBackClickListener(this);
        mCtvTitle.setOnRightClickListener(this);
        mTvHint.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "用户管理");
        registerEventBus();
        adapter = new EquipmentUsersAdapter(mContext);
        mLvUsers.setAdapter(adapter);
        // The hint is shown while the equipment_hint preference is not true; onClick sets it.
        if (!PreferenceUtils.getBoolean(mContext, "equipment_hint")){
            mTvHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_equipment_users;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 never opens the editor; any other row opens it with the user at the same index in
        // users.
        if (position!=0){
            EditManagerActivity.start(mContext, users.get(position));
        }
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {
        // With four or more users adding is blocked and a notice shown, e.g. a size of 4 shows the
        // dialog and a size of 3 opens the add screen; a null list, before any load, also allows
        // adding.
        if (users != null && users.size() >= 4) {
            showMaxUsersDialog();
        } else {
            // 90 is passed as the from type; InsertManagrActivity posts a refresh with 0 for any
            // type but 80, and onEvent here reloads on it.
            InsertManagrActivity.start(mContext, 90);
        }
    }

    private void showMaxUsersDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage("尊敬的用户，您添加的设备用户已经达到最大添加数量！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EquipmentUsersActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onEvent(OnRefreshUsers event) {
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.prilerix.edtpatient.R.id.tv_hint) {
            // Storing the flag keeps the hint hidden on later visits, as initView checks it.
            PreferenceUtils.setBoolean(mContext, "equipment_hint", true);
            mTvHint.setVisibility(View.GONE);
        }
    }
}
