/*
 * Type 1 consultation list for the patient chosen by a BinderConsultActivity host, with the
 * goto-consult button hidden. Rows still on the paid step are not opened; other rows open
 * PersonChattingActivity.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

public class OnlineConsultFragment extends BinderConsultFragment {

    @Override
    protected void loadRecords() {
        super.loadRecords();

        // huid is the host's id here, set by BinderConsultFragment.requestRecords before
        // loadRecords runs.
        presenter.loadChatsType1(huid);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();

        mTvRecordNochat.setText("暂无在线问诊");
        mBtnGotoConsult.setVisibility(View.GONE);
    }

    @Override
    protected void openChat(Intent intent, PatientsConsultChatModel model) {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
        if (!manage.isOnPaidStep()) {
            intent.setClass(getActivity(), PersonChattingActivity.class);
            intent.putExtra("trans", model);
            startActivity(intent);
        }
    }
}
