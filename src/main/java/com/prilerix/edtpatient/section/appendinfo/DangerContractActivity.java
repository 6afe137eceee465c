/*
 * Lists the user's DangerContractBean entries and opens InsertContractActivity to add or edit one.
 * onCreate binds the views, sets up the toolbar and adapter, and starts the first load.
 * loadContracts fetches the list on the io scheduler, and ContractListSubscriber updates the
 * adapter and the empty-state text on the main thread. The save button starts
 * InsertContractActivity with mode 2; tapping a row starts it with mode 1 plus that row's
 * contract. Every return from that screen triggers a new fetch.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.ui.contract.ContractAdapter;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.DangerContractBean;

import java.util.List;


import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DangerContractActivity extends EhcapBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @InjectView(R.id.tv_no_danger_contract)
    TextView tvNoDangerContract;
    @InjectView(R.id.line)
    View mLine;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView tvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar toolbarPatientDetail;
    @InjectView(R.id.lv_dcontract)
    ListView lvDcontract;
    @InjectView(R.id.bt_p_edittag_save)
    TextView btPEdittagSave;
    private ContractAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, including a cancelled return, so the list is
        // fetched again after every return.
        loadContracts();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, InsertContractActivity.class);
        intent.putExtra("mode", 2);
        // Request code 1000 is never checked on return, because onActivityResult reloads
        // regardless.
        startActivityForResult(intent, 1000);
    }


    class ContractListSubscriber extends Subscriber<Response<List<DangerContractBean>>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Errors only print the stack trace, so the previous list and empty-state text stay as
            // they were.
            e.printStackTrace();
        }

        @Override
        public void onNext(Response<List<DangerContractBean>> listResponse) {
            // A null body and an empty list are handled the same way: the empty message shows and
            // the divider line hides. The body, null or not, is still passed to the adapter.
            if (listResponse.body() == null || listResponse.body().size() == 0) {
                tvNoDangerContract.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.GONE);
                adapter.setContracts(listResponse.body());
                tvNoDangerContract.setText("您还没有设置紧急联系人哦~");
            } else {
                tvNoDangerContract.setVisibility(View.GONE);
                mLine.setVisibility(View.VISIBLE);
                tvNoDangerContract.setText("");
                adapter.setContracts(listResponse.body());
            }
        }
    }

    private void loadContracts() {
        mApiService.getDangerContracts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ContractListSubscriber());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_danger_contract);

        ButterKnife.inject(this);

        ToolbarUtil.setupToolbar(toolbarPatientDetail);


        adapter = ContractAdapter.create();
        lvDcontract.setAdapter(adapter);
        loadContracts();

        lvDcontract.setOnItemClickListener(this);


        btPEdittagSave.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, InsertContractActivity.class);
        // The contract is read from the tapped row's view tag. A row with no tag is ignored, and
        // nothing opens.
        DangerContractBean dangerContractBean = (DangerContractBean) view.getTag();
        if (dangerContractBean != null) {
            intent.setClass(this, InsertContractActivity.class);
            intent.putExtra("data", dangerContractBean);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 1000);
        }
    }

}
