/*
 * Lists push messages with pull-to-refresh and an empty state. onCreateView inflates and binds the
 * layout, registers with EventBus and installs the adapter. onActivityCreated then creates the
 * presenter and makes the first load. Loads are triggered by a pull or by an OnPushRefreshEvent,
 * and all go through loadData to PushMessagePresenter. The presenter answers in showPushMessages
 * or showPushError. Both end the refresh spinner.
 */
package com.prilerix.edtpatient.section.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.section.chat.history.PushMessagePresenter;
import com.prilerix.edtpatient.section.chat.history.PushMessageView;
import com.prilerix.edtpatient.section.message.MessageListAdapter;
import com.prilerix.edtpatient.section.message.SystemMessageActivity;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends BaseFragment implements View.OnClickListener, FragmentStateAdapter.CacheableFragment, PushMessageView {

    private View rootView;
    private PushMessagePresenter presenter;

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.rl_message_parent)
    RelativeLayout mRlMessageParent;

    @InjectView(R.id.lv_message)
    ListView mLvMessage;
    @InjectView(R.id.tv_no_content)
    TextView mTvNoContent;

    @InjectView(R.id.iv_icon_empty)
    ImageView mIvIconEmpty;
    @InjectView(R.id.ll_no_consult)
    LinearLayout mLlNoConsult;
    @InjectView(R.id.btn_skip)
    Button mBtnSkip;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.line)
    View mLine;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.srl_message)
    SmartRefreshLayout mSrlMessage;

    private MessageListAdapter messageAdapter;

    /**
     * The message parent layout is shown only when the host activity's simple class name contains
     * "Main"; otherwise it keeps its layout visibility.
     */
    private void updateVisibilityForMain() {
        if (mContext.getClass().getSimpleName().contains("Main")) {
            mRlMessageParent.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbarTitle() {
        mTvEcgPatientDetail.setTextColor(Color.parseColor("#ffffff"));
        mTvEcgPatientDetail.setText("消息");
    }


    private void initData() {
        presenter = new PushMessagePresenter();
        presenter.attachView(this);
        loadData(new OnPushRefreshEvent());
    }

    private void initListener() {
        mSrlMessage.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(new OnPushRefreshEvent());
            }
        });
    }


    /**
     * A null type asks for messages without a type filter, for example on the first load or a pull
     * refresh. Before onActivityCreated the presenter is null, so events arriving then load
     * nothing.
     */
    private void loadData(OnPushRefreshEvent event) {
        String type = null;
        if (event.getNotificationBean() != null) {
            type = event.getNotificationBean().getType();
        }
        if (presenter != null) {
            presenter.loadPushMessages(type);
        }
    }

    @Override
    public void showPushError(String error) {
        // Posted to the UI thread because the presenter's error callback may arrive on another
        // thread; only the spinner is stopped, and the list keeps its previous contents.
        mContext.runOnUiThread(() -> {
            if (mSrlMessage != null) {
                mSrlMessage.finishRefresh();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_chat:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SystemMessageActivity.class);
                intent.putExtra("type", "CHAT");
                startActivity(intent);
                break;
        }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createView(container);
        ButterKnife.inject(this, rootView);
        initListener();
        return rootView;
    }

    /**
     * Balances the registration made in createView.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        loadData(event);
    }

    @Override
    public void showPushMessages(List<PushMessageModel> models) {
        // The spinner is stopped first so that it also ends when the views are no longer bound.
        if (mSrlMessage != null) {
            mSrlMessage.finishRefresh();
        }
        // If the views are not bound, the list and the empty state are left alone.
        if (mLlNoConsult == null || mLine == null) {
            return;
        }
        messageAdapter.setMessages(models);
        // A null or empty list shows the empty-state block and hides the divider; any message does
        // the reverse.
        mLlNoConsult.setVisibility(models != null && !models.isEmpty() ? View.GONE : View.VISIBLE);
        mLine.setVisibility(models != null && !models.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void createView(ViewGroup parent) {

        rootView = View.inflate(parent.getContext(), R.layout.fragment_message, null);
        ButterKnife.inject(this, rootView);
        // Guarded because createView runs again each time the view is recreated, while
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        messageAdapter = new MessageListAdapter();
        mLvMessage.setAdapter(messageAdapter);
        mTvNoContent.setText("您还没有消息哦~");

        // Starts in the empty state until the first load answers.
        mLlNoConsult.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.GONE);

        setupToolbarTitle();
        updateVisibilityForMain();

    }
}
