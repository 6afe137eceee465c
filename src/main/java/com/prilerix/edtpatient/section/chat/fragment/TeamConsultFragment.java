package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.session.ChatTimeComparator;
import com.prilerix.edtpatient.section.chat.ChatHelper;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.chat.adapter.TeamConsultAdapter;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Type 2 team consult records. Uses its own TeamConsultAdapter, so showEmpty and showChats are
 * overridden to feed it instead of the base adapter.
 */
public class TeamConsultFragment extends BinderConsultFragment {

    private TeamConsultAdapter teamAdapter;

    @Override
    protected void loadRecords() {
        super.loadRecords();

        presenter.loadChatsType2(huid);
    }

    @Override
    protected void openChat(Intent intent, PatientsConsultChatModel model) {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
        if (!manage.isOnPaidStep()) {
            intent.setClass(getActivity(), TeamChattingActivity.class);
            intent.putExtra("trans", model);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {

        mLvRecord.setEmptyView(mLlNoConsult);

        teamAdapter = new TeamConsultAdapter();
        mLvRecord.setAdapter(teamAdapter);

        mTvRecordNochat.setText("暂无团队咨询");
        mBtnGotoConsult.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        teamAdapter.setData(new ArrayList<>());
    }

    @Override
    public void showChats(List<PatientsConsultChatModel> chats) {
        stopRefresh();

        try {
            // Same in-place, best-effort sort as the base class; on an exception the list is still
            // shown.
            Collections.sort(chats, new ChatTimeComparator(mSimpleDateFormat));
            ChatHelper.loadUnreadCounts(chats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        teamAdapter.setData(chats);
    }


}
