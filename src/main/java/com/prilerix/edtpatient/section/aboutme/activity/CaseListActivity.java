/*
 * Lists the user's patient case records and lets them add, edit and delete them. initData creates
 * the adapter and calls loadCases, which fetches cases for the logged-in user's huid and replaces
 * the adapter's items. The title's right button opens CaseNewActivity and a row tap opens
 * CaseEditActivity, both with request code 50; any RESULT_OK returned reloads the list. A long
 * press opens a context menu whose delete action asks for confirmation, then deletes on the server
 * and reloads.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.aboutme.adapter.CaseListAdapter;
import com.prilerix.framework_common.bean.common.PatientCaseBean;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.hyphenate.easeui.R;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaseListActivity extends EhBase2Activity {
    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.lv_case_list)
    ListView mLvCaseList;
    @InjectView(com.prilerix.edtpatient.R.id.tv_no_data)
    TextView mTvNoData;

    private CaseListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CaseListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return com.prilerix.edtpatient.R.layout.activity_case_list;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarDark(mCtvTitle, "个人病历");

        // The ListView shows tv_no_data whenever the adapter reports no items, including before
        // the first load returns.
        mLvCaseList.setEmptyView(mTvNoData);

        // Registering the list makes a long press on a row build the case_list menu in
        // onCreateContextMenu.
        registerForContextMenu(mLvCaseList);
    }

    @Override
    public void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View backBtn) {
                onBackPressed();
            }
        });
        mCtvTitle.setOnRightClickListener(new CommonTitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View rightBtn) {
                CaseNewActivity.start(mContext, 50);
            }
        });
        mLvCaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's PatientCaseBean is passed whole to the edit screen, which reads it
                // from the 'data' extra.
                PatientCaseBean patientCase = (PatientCaseBean) parent.getAdapter().getItem(position);
                CaseEditActivity.start(mContext, patientCase, 50);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before loadCases runs, since its onNext writes straight into it.
        adapter = new CaseListAdapter(mContext);
        mLvCaseList.setAdapter(adapter);
        loadCases();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen that returns RESULT_OK triggers a reload.
        if (resultCode == RESULT_OK) {
            loadCases();
        }
    }

    private void loadCases() {
        mApiService.getCaseList(mUser.getBean().getHuid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<PatientCaseBean>>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<List<PatientCaseBean>> response) {
                        // A null body leaves the current items in place.
                        if (response.body() != null) {
                            adapter.setItems(response.body());
                        }
                    }
                });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(com.prilerix.edtpatient.R.menu.case_list, menu);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row id is used as a list index in deleteCase, so it picks the right case only if
        // CaseListAdapter's item id equals the row position.
        int id = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;

        if (item.getItemId() == com.prilerix.edtpatient.R.id.action_delete) {
            confirmDelete(id);
        }

        // Delete is handled above, but the method still returns the superclass result.
        return super.onContextItemSelected(item);
    }

    private void confirmDelete(final int position) {
        // The cancel button has no listener, so it only closes the dialog; only the confirm button
        // deletes.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("是否删除本条病历？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A second tap in quick succession is ignored, so the same case is not
                        // deleted twice.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        deleteCase(position);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void deleteCase(int position) {
        mApiService.deleteCase(adapter.getItems().get(position).getHuid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<PostOkModel> response) {
                        // After a successful delete the list is reloaded from the server rather
                        // than changed locally.
                        loadCases();
                    }
                });
    }
}
