/*
 * Base list of a patient's consultation records, with empty hooks that subclasses fill in:
 * loadRecords picks the presenter query, showEmptyState sets the empty-view text, onGotoConsult
 * handles the button, openChat routes a tapped row, onRefreshEvent reacts to index events, and
 * resetPage runs before a pull-to-refresh. initData creates the ChatRecordsPresenter and triggers
 * the first requestRecords. The presenter answers through the ChatRecordsView methods, and each of
 * them ends the refresh spinner. huid is shared with subclasses as the patient whose records are
 * loaded.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.session.ChatTimeComparator;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.adapter.PersonConsultAdapter;
import com.prilerix.edtpatient.section.chat.history.ChatRecordsPresenter;
import com.prilerix.edtpatient.section.chat.history.ChatRecordsView;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ConsultFragment extends BaseEventBusFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ChatRecordsView {


    @InjectView(R.id.lv_consult_record)
    ListView mLvRecord;
    @InjectView(R.id.ll_no_consult)
    LinearLayout mLlNoConsult;
    @InjectView(R.id.srl_refresh)
    SmartRefreshLayout mSrlRefresh;
    @InjectView(R.id.btn_goto_consult)
    Button mBtnGotoConsult;
    @InjectView(R.id.tv_record_nochat)
    TextView mTvRecordNochat;

    /**
     * Created in initData; subclasses call its load methods from loadRecords, so loading must not
     * start before initData.
     */
    protected ChatRecordsPresenter presenter;
    private PersonConsultAdapter adapter;
    /**
     * Patient id for the query: set from mUser in initData, filled from the application in
     * requestRecords, or taken from the host activity by binder subclasses.
     */
    protected String huid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void initData() {
        super.initData();
        if (null != mUser) {
            huid = mUser.getBean().getHuid();
        }

        presenter = new ChatRecordsPresenter(mContext);
        presenter.attachView(this);

        requestRecords();
    }

    protected void loadRecords() {
    }

    protected void requestRecords() {
        // When mUser gave no id, the application's current patient supplies it before loadRecords
        // runs.
        if (TextUtils.isEmpty(huid)) {
            huid = EhcPatientApplication.getInstance().getPatient().getBean().getHuid();
        }
        loadRecords();

    }

    protected void stopRefresh() {
        // The null check sits inside the posted runnable, so it reflects the layout's state when
        // the runnable actually runs.
        if (mContext != null) {
            mContext.runOnUiThread(() -> {
                if (mSrlRefresh != null) {
                    mSrlRefresh.finishRefresh();
                }
            });
        }
    }

    protected void resetPage() {
    }

    @Override
    public void initListener() {
        super.initListener();
        mLvRecord.setOnItemClickListener(this);


        mSrlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // resetPage runs first so a subclass can clear paging state before the reload.
                resetPage();
                requestRecords();
            }
        });

        mBtnGotoConsult.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();

        // The ListView shows mLlNoConsult whenever the adapter is empty, which is how showEmpty
        // surfaces the empty state.
        mLvRecord.setEmptyView(mLlNoConsult);

        adapter = new PersonConsultAdapter();
        mLvRecord.setAdapter(adapter);

        showEmptyState();
    }

    protected void showEmptyState() {

    }

    protected void onGotoConsult() {
    }


    @Override
    public void onClick(View v) {

        onGotoConsult();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientsConsultChatModel model = (PatientsConsultChatModel) parent.getItemAtPosition(position);
        // Rows without a model, or with neither a doctor nor a team, are ignored.
        if (model == null || (model.getDoctor() == null && model.getTeam() == null)) {
            return;
        }

        openChat(new Intent(), model);
    }

    protected void openChat(Intent intent, PatientsConsultChatModel model) {

    }


    @Override
    public void showEmpty() {
        stopRefresh();
        adapter.setData(new ArrayList<>());
    }

    @Override
    public void showChats(List<PatientsConsultChatModel> chats) {
        stopRefresh();

        // Sorting and unread counts are best-effort: an exception is printed and the list is still
        // shown, possibly unsorted or without counts. The list passed in is sorted in place.
        try {
            Collections.sort(chats, new ChatTimeComparator(mSimpleDateFormat));
            ChatHelper.loadUnreadCounts(chats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setData(chats);
    }

    @Override
    public void showLoadError() {
        stopRefresh();
    }

    protected void onRefreshEvent(IndexHolder holder) {

    }
}
