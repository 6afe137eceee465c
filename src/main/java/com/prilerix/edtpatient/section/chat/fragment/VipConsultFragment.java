/*
 * Type 4 consultation list for the patient chosen by a BinderConsultActivity host, with the
 * goto-consult button hidden and its own empty-state text.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

public class VipConsultFragment extends BinderConsultFragment {

    @Override
    protected void loadRecords() {
        super.loadRecords();

        presenter.loadChatsType4(huid);
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();

        mTvRecordNochat.setText("暂无VIP咨询");
        mBtnGotoConsult.setVisibility(View.GONE);
    }

    @Override
    protected void openChat(Intent intent, PatientsConsultChatModel model) {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
        // Tapping an item still on the paid step does nothing; other items open
        // VipChattingActivity with the model as "trans".
        if (!manage.isOnPaidStep()) {
            intent.setClass(getActivity(), VipChattingActivity.class);
            intent.putExtra("trans", model);
            startActivity(intent);
        }
    }
}
