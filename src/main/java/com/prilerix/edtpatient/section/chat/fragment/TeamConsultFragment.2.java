package com.prilerix.edtpatient.section.chat.fragment;

import android.app.Activity;
import android.content.Intent;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.session.ChatTimeComparator;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.chat.ChatUnreadHelper;
import com.prilerix.edtpatient.section.chat.activity.TeamChattingActivity;
import com.prilerix.edtpatient.section.chat.adapter.TeamConsultAdapter;
import com.prilerix.edtpatient.section.doctor.TeamAskActivity;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists team consultations. It reuses the loading and refresh flow of PushConsultFragment but
 * draws rows with its own TeamConsultAdapter.
 */
public class TeamConsultFragment extends PushConsultFragment implements FragmentStateAdapter.CacheableFragment {


    private TeamConsultAdapter adapter2;

    /**
     * The parent's loading step runs first. The team chat query then uses huid, which initView
     * reads from the user bean.
     */
    @Override protected void loadRecords() {
        super.loadRecords();
        presenter.loadTeamChats(huid);
    }

    /**
     * The host activity finishes with RESULT_OK and item 1 only when the channel lookup succeeds.
     * Otherwise this screen stays open.
     */
    @Override protected void onGotoConsult() {
        String channel = mUser.getBean().getChannel();
        ((ChannelModel) new ChannelModel(mContext).withProgress().cancelable()).getChannel(channel, new ResultCallback2<ChannelBean>() {
            @Override public void onSuccess(ChannelBean result) {
                Intent i = new Intent();
                i.putExtra("item", 1);
                mContext.setResult(Activity.RESULT_OK, i);
                mContext.finish();
            }
        });

    }

    /**
     * The parent handles every event first. Only these two values also reload the team list.
     */
    @Override protected void onRefreshEvent(IndexHolder event) {
        super.onRefreshEvent(event);
        if (event.value == 200 || event.value == 1)
            requestRecords();
    }


    @Override public void initView() {
        registerEventBus();
        // With the empty view set, the list shows the no-consult layout whenever the adapter holds
        // no rows.
        mLvRecord.setEmptyView(mLlNoConsult);
        huid = mUser.getBean().getHuid();
        adapter2 = new TeamConsultAdapter();
        mLvRecord.setAdapter(adapter2);
        mTvRecordNochat.setText("暂无团队咨询");
        mBtnGotoConsult.setText("去团队问诊");
    }


    @Override public void showEmpty() {
        stopRefresh();
        // A fresh empty list clears rows left over from an earlier load.
        adapter2.setData(new ArrayList<PatientsConsultChatModel>());
    }

    @Override
    public void showChats(List<PatientsConsultChatModel> result) {
        stopRefresh();
        // A failure in sorting or unread counting is only logged. The list still reaches the
        // adapter, possibly unsorted or without counts.
        try {
            Collections.sort(result, new ChatTimeComparator(mSimpleDateFormat));
            ChatUnreadHelper.loadUnreadCounts(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter2.setData(result);
    }

    @Override protected void openChat(Intent intent, PatientsConsultChatModel item) {

        // An item still on its paid step opens TeamAskActivity without the item. Every other item
        // opens the chat screen and is passed as "trans".
        if (new PatientsConsultChatModelManage(item).isOnPaidStep()) {
            intent.setClass(getActivity(), TeamAskActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(getActivity(), TeamChattingActivity.class);
            intent.putExtra("trans", item);
            startActivity(intent);
        }
    }

}
