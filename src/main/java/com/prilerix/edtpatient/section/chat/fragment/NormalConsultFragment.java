/*
 * Type 1 consultation list for the logged-in patient, built on PushConsultFragment's event-driven
 * reloads. It sets its own empty-state text, returns item 0 to its caller from the button, and
 * reloads only on index events whose value is 100 or 0.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.chat.activity.PersonChattingActivity;
import com.prilerix.edtpatient.section.doctor.PersonAskActivity;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

/*
 * 普通问诊
 */
public class NormalConsultFragment extends PushConsultFragment implements FragmentStateAdapter.CacheableFragment {

	@Override
	protected void loadRecords() {
		super.loadRecords();

		presenter.loadChatsType1(huid);
	}

	@Override
	protected void showEmptyState() {
		super.showEmptyState();

		mTvRecordNochat.setText("暂无在线问诊");
		mBtnGotoConsult.setText("去在线问诊");
	}

	@Override
	protected void onGotoConsult() {
		Intent data = new Intent();
		// The caller receives RESULT_OK with item 0 and this activity closes; what item 0 selects
		// is decided by the caller.
		data.putExtra("item", 0);
		mContext.setResult(Activity.RESULT_OK, data);
		mContext.finish();
	}

	@Override
	protected void openChat(Intent intent, PatientsConsultChatModel model) {
		PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
		// Chats still on the paid step go to PersonAskActivity with the doctor's huid instead of
		// the chat screen; all other chats open PersonChattingActivity with the model as "trans".
		if (manage.isOnPaidStep()) {
			intent.setClass(getActivity(), PersonAskActivity.class);
			intent.putExtra("huid", model.getDoctor().getHuid());
			startActivity(intent);
		} else {
			intent.setClass(getActivity(), PersonChattingActivity.class);
			intent.putExtra("trans", model);
			startActivity(intent);
		}
	}

	@Override
	protected void onRefreshEvent(IndexHolder holder) {
		super.onRefreshEvent(holder);

		int type = holder.value;
		if (type == 100 || type == 0) {
			requestRecords();
		}
	}
}
