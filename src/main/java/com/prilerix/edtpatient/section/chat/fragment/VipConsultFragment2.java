/*
 * Lists VIP consults by adding presenter.loadChatsType4 for the current huid on top of the
 * parent's loading. When the list is empty it shows a VIP-specific message and hides the consult
 * button. Refresh events with value 100 or 2 reload the list. A tapped consult opens either the
 * ask screen or the chatting screen, depending on its payment step.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.content.Intent;
import android.view.View;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.chat.activity.VipChattingActivity;
import com.prilerix.edtpatient.section.doctor.VipAskActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

public class VipConsultFragment2 extends PushConsultFragment implements FragmentStateAdapter.CacheableFragment {

    @Override protected void loadRecords() {
        super.loadRecords();
        presenter.loadChatsType4(huid);
    }

    @Override protected void showEmptyState() {
        super.showEmptyState();
        mTvRecordNochat.setText("暂无VIP咨询");
        mBtnGotoConsult.setVisibility(View.GONE);
    }

    @Override protected void onRefreshEvent(IndexHolder event) {
        super.onRefreshEvent(event);
        // Only these two event values trigger a reload; others get just the parent's handling.
        if (event.value == 100 || event.value == 2)
            requestRecords();
    }


    @Override protected void openChat(Intent intent, PatientsConsultChatModel item) {

        // A consult still on the paid step opens VipAskActivity with the doctor's huid; any other
        // state opens the chat with the whole item passed as "trans".
        if (new PatientsConsultChatModelManage(item).isOnPaidStep()) {
            intent.setClass(getActivity(), VipAskActivity.class);
            intent.putExtra("huid", item.getDoctor().getHuid());
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), VipChattingActivity.class);
            intent.putExtra("trans", item);
            startActivity(intent);
        }
    }

}
