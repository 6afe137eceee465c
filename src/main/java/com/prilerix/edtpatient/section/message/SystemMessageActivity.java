/*
 * Shows the messages of one push type, given by the "type" intent extra, in a pull-to-refresh list
 * with paging. initData needs the adapter created in initView, because it first fills the list
 * from local storage. It then builds a MessagePresenter and asks it to refresh from the network;
 * the presenter reports back through the MessageView callbacks. offset tracks paging: a refresh
 * resets it to 0, a load-more adds pageSize before the request, and onLoadMoreFailed takes it
 * back. Tapping a row parses the message's extras JSON and hands the result to PushHandler.
 */
package com.prilerix.edtpatient.section.message;

import android.Manifest;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.core.push.PushHandler;
import com.prilerix.edtpatient.section.message.presenter.MessagePresenter;
import com.prilerix.edtpatient.section.message.presenter.MessageView;
import com.prilerix.framework_common.bean.common.PushMessageModel;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SystemMessageActivity extends EhBase2Activity implements MessageView{

    @InjectView(R.id.toolbar_addinfo)
    Toolbar toolbarAddinfo;
    @InjectView(R.id.tv_addinfo_title)
    TextView tvAddinfoTitle;
    @InjectView(R.id.rl_addinfo_top)
    RelativeLayout rlAddinfoTop;
    @InjectView(R.id.lv_system_message)
    ListView lvSystemMessage;
    @InjectView(R.id.mrl_message)
    SmartRefreshLayout mMrlMessage;

    /**
     * 消息的类型
     */
    public String messageType;
    /**
     * Index of the first message in the last page requested; with pageSize 10, two load-mores take
     * it from 0 to 10 to 20.
     */
    private int offset;
    /**
     * The same size is used for the local first page and for every network request.
     */
    private int pageSize = 10;

    private MessagePresenter presenter;
    private SystemMessageAdapter adapter;



    @Override
    public void initData() {

        // A type not listed in the switch keeps the layout's default title.
        messageType = getIntent().getStringExtra("type");
        switch (messageType) {
            case "ECG":
                tvAddinfoTitle.setText("心电报告");
                break;
            case "CHAT":
                tvAddinfoTitle.setText("聊天咨询");
                break;
            case "TRADE":
                tvAddinfoTitle.setText("优惠券");
                break;
            case "GREEN":
                tvAddinfoTitle.setText("名医预约");
                break;
            case "ICE":
                tvAddinfoTitle.setText("120急救");
                break;
            case "SHOP":
                tvAddinfoTitle.setText("在线商城");
                break;
            case "CARE":
                tvAddinfoTitle.setText("亲情关联");
                break;
            case "HEALTH_GUARD":
                tvAddinfoTitle.setText("系统提醒");
                break;
            case "FOLLOW":
                tvAddinfoTitle.setText("专属医生");
                break;

        }

        //创建presenter
        presenter = new MessagePresenter(mContext, mApiService);
        // Attached before any request, so presenter callbacks have a view to call.
        presenter.attachView(this);
        //先从本地获取数据
        setMessages(DbUtils.findPagedByField(PushMessageModel.class, "type",
                messageType+"", pageSize, 0));
        // 再从网络刷新数据
        refreshData();
    }

    @Override
    public void initListener() {
        // One listener handles both gestures; each path ends its spinner through a MessageView
        // callback calling finishRefresh or finishLoadMore.
        mMrlMessage.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }

            // 上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request and rolled back when it fails. refreshData resets
                // it.
                offset += pageSize;
                // Arguments go in the order type, page size, offset.
                presenter.loadMore(messageType, pageSize, offset);
            }
        });
    }


    /**
     * 没有更多数据时结束刷新
     */
    @Override
    public void onLoadMoreEmpty() {
        // Ends the load-more spinner; offset stays advanced, so the next load-more asks for the
        // page after it.
        if (mMrlMessage!=null) mMrlMessage.finishLoadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches only when the activity is actually finishing, so a pause without leaving keeps
        // the presenter attached.
        if (mContext.isFinishing()) {
            presenter.detachView();
        }
    }

    /**
     * 获取权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // A refusal only shows a toast; the permission is not requested again here.
        if (requestCode == 100) {//SD卡读写权限
            if (!acceptPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {
                showToastMessage("您未授权使用读写权限，无法使用该功能！");
            }
        }
    }
    @Override
    public void onLoadMoreFailed(String message) {
        // Undoes the step made in onLoadMore, so the next load-more repeats the same offset.
        // Example: offset 10 becomes 20 in onLoadMore and returns to 10 here.
        offset -= pageSize;
        if (mMrlMessage!=null) mMrlMessage.finishLoadMore();
        showToastMessage(message);
    }

    @Override
    public void onRefreshFailed(String message) {
        // A failed refresh keeps whatever the list already shows, such as the local page, and
        // shows no message.
        if (mMrlMessage!=null) mMrlMessage.finishRefresh();
    }

    @Override
    public void onRefreshSuccess(List<PushMessageModel> list) {
        if (mMrlMessage!=null) mMrlMessage.finishRefresh();
        // Replaces all rows, dropping any pages loaded earlier.
        adapter.replaceMessages(list);
    }

    @Override
    public void onLoadMoreSuccess(List<PushMessageModel> list) {
        if (mMrlMessage!=null) mMrlMessage.finishLoadMore();
        // Adds the page to the end of the adapter's current list.
        adapter.appendMessages(list);
    }

    @Override
    public void onRefreshEmpty() {
        // An empty refresh leaves the current rows in place.
        if (mMrlMessage!=null) mMrlMessage.finishRefresh();
    }

    /**
     * 有本地消息时显示到列表中
     */
    private void setMessages(@NonNull List<PushMessageModel> messages) {
        // 这里先尝试从本地数据库获取,所以应该先判空
        if (messages != null && !messages.isEmpty()) {
            adapter.replaceMessages(messages);
        }
    }
    private class SystemMessageAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount works before any data arrives.
         */
        private List<PushMessageModel> messages = new ArrayList<PushMessageModel>();
        /**
         * Highest position animated so far. It starts at 0, only grows, and is never reset, so
         * each position above 0 animates at most once, even after replaceMessages.
         */
        private long lastAnimatedPosition;

        public SystemMessageAdapter() {
        }

        /**
         * Keeps the given list object itself, so later appendMessages calls add into that same
         * list.
         */
        public synchronized void replaceMessages(List<PushMessageModel> newMessages) {
            messages = newMessages;
            SystemMessageAdapter.this.notifyDataSetChanged();
        }

        public void appendMessages(List<PushMessageModel> list) {
            messages.addAll(list);
            SystemMessageAdapter.this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public PushMessageModel getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_system_message, null);
            }
            PushMessageModel message = messages.get(position);
            //系统消息
            TextView tv = (TextView) convertView.findViewById(R.id.msg_alert);
            // Colors are set on every bind so recycled rows look the same.
            tv.setTextColor(Color.parseColor("#333333"));
            RelativeLayout rlSkip = (RelativeLayout) convertView.findViewById(R.id.rl_skip);
            // code 为 303、902、920 的消息直接显示文字，不跳转
            if (message.getCode()==303 ||message.getCode()==902||message.getCode()==920) {
                rlSkip.setVisibility(View.GONE);
            }else {
                rlSkip.setVisibility(View.VISIBLE);
            }
            tv.setText(message.getAlert());

            TextView dateTv = (TextView) convertView.findViewById(R.id.msg_date);
            dateTv.setTextColor(Color.parseColor("#888888"));
            dateTv.setText(message.getCreate_time());



            // Called on every bind; animateItemIn decides whether this position plays the
            // bottom-in animation.
            animateItemIn(convertView, position);



            return convertView;
        }

        /**
         * 动画显示效果
         * @param convertView
         * @param position
         */
        private void animateItemIn(View convertView, long position) {
            // Example: scrolling down animates positions 1, 2 and 3 in turn; scrolling back to 2
            // plays nothing, because 2 is not above 3.
            if (position > lastAnimatedPosition) {
                Animation animation = AnimationUtils.loadAnimation(convertView.getContext(), R.anim.item_bottom_in);
                convertView.startAnimation(animation);
                lastAnimatedPosition = position;
            }
        }
    }

    /**
     * 点击item 跳转到对应页面的功能
     */
    private void initItemClick() {
        lvSystemMessage.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the model at the tapped position from the adapter's list.
            PushMessageModel message = adapter.getItem(position);
            String extras = message.getExtras();
            Gson gson = new Gson();
            // extras holds the JSON payload stored with the message, parsed here into
            // PushExtrasModel for routing.
            PushExtrasModel pushExtrasModel = gson.fromJson(extras, PushExtrasModel.class);

            //控制界面跳转
            PushHandler.dispatchPush(pushExtrasModel, this, mApiService, true);

        });
    }


    /**
     * 设置title字颜色
     */
    private void initTitleColor() {
        tvAddinfoTitle.setTextColor(getResources().getColor(R.color.black_light));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        super.initView();

        //初始化adapter
        adapter = new SystemMessageAdapter();
        // Created here because both the local load in initData and the network callbacks write
        // into this adapter.
        lvSystemMessage.setAdapter(adapter);


        //设置item点击
        initItemClick();
        //设置title再白色背景下显示的颜色
        initTitleColor();
        //设置头部
        initToolbar();
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolbar() {
        ToolbarUtil.setupToolbar(toolbarAddinfo);
        ToolbarUtil.setBackIconColor(mContext, R.color.black_light);
    }

    /**
     * 下拉刷新
     */
    private void refreshData(){
        // A refresh always restarts at offset 0, discarding any load-more progress.
        offset = 0;
        presenter.refresh(messageType, pageSize, offset);
    }


}
