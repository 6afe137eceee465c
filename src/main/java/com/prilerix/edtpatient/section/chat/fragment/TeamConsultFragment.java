package com.prilerix.edtpatient.section.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.session.ChatTimeComparator;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.chat.helper.ChatHelper;
import com.prilerix.edtpatient.section.chat.activity.BinderConsultActivity;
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
 * Type 2 team consult records. Uses its own TeamConsultAdapter, so showEmpty and showChats are
 * overridden to feed it instead of the base adapter. Hosted by BinderConsultActivity it lists the
 * host's huid, like BinderConsultFragment, with no goto-consult button and paid-step items not
 * opened.
 */
public class TeamConsultFragment extends PushConsultFragment implements FragmentStateAdapter.CacheableFragment {

    private TeamConsultAdapter teamAdapter;

    private boolean isBinderHost() {
        return mContext instanceof BinderConsultActivity;
    }

    @Override
    protected void requestRecords() {
        if (!isBinderHost()) {
            super.requestRecords();
            return;
        }
        huid = ((BinderConsultActivity) mContext).huid;
        if (TextUtils.isEmpty(huid)) {
            showToastMessage("数据异常");
            return;
        }
        loadRecords();
    }

    /**
     * The parent's loading step runs first. The team chat query then uses huid, which initView
     * reads from the user bean.
     */
    @Override
    protected void loadRecords() {
        super.loadRecords();

        presenter.loadChatsType2(huid);
    }

    /**
     * The host activity finishes with RESULT_OK and item 1 only when the channel lookup succeeds.
     * Otherwise this screen stays open.
     */
    @Override protected void onGotoConsult() {
        String channel = mUser.getBean().getChannel();
        new ChannelModel(mContext).withProgress().cancelable().getChannel(channel, new ResultCallback2<ChannelBean>() {
            @Override public void onSuccess(ChannelBean result) {
                Intent data = new Intent();
                data.putExtra("item", 1);
                mContext.setResult(Activity.RESULT_OK, data);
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

    @Override
    protected void openChat(Intent intent, PatientsConsultChatModel model) {
        PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
        // An item still on its paid step opens TeamAskActivity without the item (nothing in the
        // binder host). Every other item opens the chat screen and is passed as "trans".
        if (!manage.isOnPaidStep()) {
            intent.setClass(getActivity(), TeamChattingActivity.class);
            intent.putExtra("trans", model);
            startActivity(intent);
        } else if (!isBinderHost()) {
            intent.setClass(getActivity(), TeamAskActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void initView() {
        registerEventBus();
        // With the empty view set, the list shows the no-consult layout whenever the adapter holds
        // no rows.
        mLvRecord.setEmptyView(mLlNoConsult);
        huid = mUser.getBean().getHuid();

        teamAdapter = new TeamConsultAdapter();
        mLvRecord.setAdapter(teamAdapter);

        mTvRecordNochat.setText("暂无团队咨询");
        if (isBinderHost()) {
            mBtnGotoConsult.setVisibility(View.GONE);
        } else {
            mBtnGotoConsult.setText("去团队问诊");
        }
    }

    @Override
    public void showEmpty() {
        stopRefresh();
        // A fresh empty list clears rows left over from an earlier load.
        teamAdapter.setData(new ArrayList<PatientsConsultChatModel>());
    }

    @Override
    public void showChats(List<PatientsConsultChatModel> chats) {
        stopRefresh();
        // A failure in sorting or unread counting is only logged. The list still reaches the
        // adapter, possibly unsorted or without counts.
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
