/*
 * Shows a paged list of doctors, ten per page, with pull-to-refresh, pull-up load-more, and a
 * search box whose non-empty text turns each request into a keyword query. Requests go through the
 * presenter, which answers through the DoctorListView callbacks. showDoctors replaces the held
 * list, showRecommendedDoctors appends to it, and the other callbacks only stop the refresh or
 * load-more spinner. pageOffset links the two paths: it is reset on refresh, advanced on load-more
 * and rolled back on failure. An OnRefreshDoctor event on the EventBus also starts a refresh while
 * the view exists.
 */
package com.prilerix.edtpatient.section.doctor.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.doctor.adapter.DoctorAdapter;
import com.prilerix.edtpatient.section.doctor.presenter.DoctorListPresenter;
import com.prilerix.edtpatient.section.doctor.team.DoctorListView;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.post.OnRefreshDoctor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class PersonDoctorFragment extends BaseFragment implements DoctorListView {

    @InjectView(R.id.tv_stick_header)
    TextView mTvStickHeader;
    @InjectView(R.id.ll_stick_header)
    LinearLayout mLlStickHeader;
    @InjectView(R.id.lv_doc)
    ListView mLvDoc;
    @InjectView(R.id.et_doctor_list_search)
    EditText etDoctorListSearch;
    //下拉刷新
    @InjectView(R.id.srl_doctor_list)
    SmartRefreshLayout mSrlDoctorList;
    @InjectView(R.id.tv_no_data)
    TextView mTvNoData;
    /**
     * Passed to every presenter request and to the adapter when the adapter is first built;
     * initView sets it to false before it is read there.
     */
    public boolean shouldShowTips;

    private DoctorListPresenter presenter; //doctor列表show
    private DoctorAdapter doctorAdapter;
    private List<DoctorBean> doctors;
    /**
     * Row offset of the last page requested: 0 for the first page, then 10, 20 and so on as pages
     * are loaded.
     */
    private int pageOffset; //分页 偏移量

    /**
     * Starts over from the first page, sending a keyword query when the trimmed search text is
     * non-empty. The null checks cover calls after ButterKnife.reset has cleared the view fields
     * and calls that arrive before initData has created the presenter; with no presenter nothing
     * is requested.
     */
    private void refreshDoctors() {
        pageOffset = 0;
        String key = "";
        if (etDoctorListSearch != null) {
            key = etDoctorListSearch.getText().toString().trim();
        }
        if (this.presenter == null) {
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            this.presenter.loadDoctorPageByKeyword(key, "info", this.shouldShowTips, 10, this.pageOffset);
        } else {
            this.presenter.loadDoctorPage("info", this.shouldShowTips, 10, this.pageOffset);
        }
    }

    /**
     * Advances the offset by one page before asking for it, so from 10 the next request asks for
     * 10 rows at offset 20. The answer comes back through showRecommendedDoctors or showFailure.
     */
    private void loadMoreDoctors() {
        this.pageOffset += 10;
        String key = this.etDoctorListSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            this.presenter.loadDoctorsByKeyword(key, "info", this.shouldShowTips, 10, this.pageOffset);
        } else {
            this.presenter.loadDoctors("info", this.shouldShowTips, 10, this.pageOffset);
        }
    }

    /**
     * Builds a centered dialog from the tips layout; each of its two buttons only dismisses it,
     * and setCancelable also lets the back key close it.
     */
    private void showTipsDialog() {
        final Dialog payDialog = new Dialog(getActivity(), R.style.paydialog);
        Window window = payDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        View payDialogLayout = View.inflate(getActivity(), R.layout.item_tips_dialog, null);

        payDialogLayout.findViewById(R.id.bt_item_pay_dialog_cancel).setOnClickListener(
                v -> {
                    payDialog.dismiss();
                }
        );

        payDialogLayout.findViewById(R.id.bt_item_pay_dialog_pay).setOnClickListener(
                v -> payDialog.dismiss()
        );

        payDialog.setContentView(payDialogLayout);
        payDialog.setCancelable(true);
        payDialog.show();
    }

    private void refreshAdapter() {
        bindDoctors(this.doctors);
    }

    /**
     * Posted through runOnUiThread so the layout is touched only on the UI thread, whichever
     * thread the callback ran on. The null check skips the call when the view has been torn down
     * in the meantime.
     */
    private void stopLoadingMore() {
        mContext.runOnUiThread(() -> {
            if (mSrlDoctorList != null) {
                mSrlDoctorList.finishLoadMore();
            }
        });
    }

    /**
     * Same as stopLoadingMore, but ends the pull-down refresh instead.
     */
    private void stopRefreshing() {
        mContext.runOnUiThread(() -> {
            if (mSrlDoctorList != null) {
                mSrlDoctorList.finishRefresh();
            }
        });
    }

    /**
     * Called from onActivityCreated, which runs after onCreateView, so the presenter is created
     * only once the view and its listeners exist; the first page is requested at once.
     */
    private void initData() {
        presenter = new DoctorListPresenter(mContext);
        presenter.setView(this);
        refreshDoctors();
    }

    //监听
    private void initListener() {
        //下拉刷新
        mSrlDoctorList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {  //下拉刷新
                PersonDoctorFragment.this.refreshDoctors();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) { //上拉加载
                PersonDoctorFragment.this.loadMoreDoctors();
            }
        });

        //LIstView滑动监听
        mLvDoc.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling takes focus away from the search box.
                if ((etDoctorListSearch.hasFocus()) && (scrollState == SCROLL_STATE_FLING)) {
                    etDoctorListSearch.clearFocus();
                }

                // The keyboard is hidden on every scroll state change, not only on a fling; any
                // exception from hideKeyborad is printed and swallowed so scrolling carries on.
                try {
                    hideKeyborad();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //EditText内容改变 listview数据也变更
        etDoctorListSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit restarts from page one, so each keystroke sends a new request and a
                // later load-more continues from the filtered results.
                refreshDoctors();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        resetTipsFlag();
        mLlStickHeader.setVisibility(View.GONE); //头布局隐藏
        // The flag was set to false just above, so this check always passes and the tips dialog
        // opens each time the view is created.
        if (!shouldShowTips) {
            showTipsDialog();
        }
        // The empty view shows whenever the list has no adapter or an empty one, including before
        // the first page arrives.
        mLvDoc.setEmptyView(mTvNoData); //当listview为空时 显示的界面
    }

    /**
     * 将doctors绑定到Adapter,用来刷新界面
     *
     * @param pDoctors 医生列表
     */
    private void bindDoctors(final List<DoctorBean> pDoctors) {
        // The adapter is created once, with the shouldShowTips value at that moment, and is kept
        // across view recreation; later binds only swap its data.
        if (this.doctorAdapter == null) { //显示adapter
            this.doctorAdapter = new DoctorAdapter(pDoctors, this.shouldShowTips);
            this.mLvDoc.setAdapter(this.doctorAdapter);
        } else {
            this.doctorAdapter.setDoctors(pDoctors); //更新adapter数据，刷新界面
        }
    }

    public void resetTipsFlag() {
        this.shouldShowTips = false;
    }

    //**********************************实现DoctorListView接口,重写方法**********************************//
    @Override
    public void showEmpty() {
        stopRefreshing();
    }

    @Override
    public void dismissLoading() {
        stopLoadingMore();
    }

    //加载更多成功回调
    @Override
    public void showRecommendedDoctors(List<DoctorBean> doctors) {
        stopLoadingMore();

        // Pages are appended only after a refresh has delivered a list; a load-more answer that
        // arrives before that is dropped. addAll grows the same list object that showDoctors
        // stored.
        if (this.doctors != null) {
            this.doctors.addAll(doctors);
            refreshAdapter();
        }
    }

    //刷新成功回调
    @Override
    public void showDoctors(List<DoctorBean> doctors) {
        stopRefreshing();
        // Replaces rather than appends, because a refresh always starts again at offset 0.
        this.doctors = doctors;
        refreshAdapter();
    }

    @Override
    public void showFailure(String message) {
        stopLoadingMore();
        // The failed page is requested again on the next load-more.
        if (this.pageOffset >= 10) {
            // Example: a second load-more raised the offset to 20 and failed, so it drops back to
            // 10 and the next load-more asks for 20 again. At offset 0 the guard keeps the value
            // from going negative.
            this.pageOffset -= 10;
        }
    }

    @Override
    public void showToast2(String message) {
        stopRefreshing();
    }

    //**********************************实现Fragment的生命周期的方法**********************************//
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(container.getContext(), R.layout.fragment_doctor_list, null);
        ButterKnife.inject(this, view);
        // A recreated view gets the adapter that outlived the previous one.
        if (this.doctorAdapter != null) {
            this.mLvDoc.setAdapter(this.doctorAdapter);
        }
        // This registration is paired with the unregister in onDestroyView, so events are handled
        // only while the view exists; EventBus throws if the same subscriber is registered twice
        // without that pairing.
        EventBus.getDefault().register(this); //注册eventbus
        // Both methods need the fields injected above; the presenter does not exist yet at this
        // point.
        initView();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this); //注销eventbus
    }

    @Subscribe //事件订阅注解
    public void onEvent(OnRefreshDoctor event) {
        refreshDoctors();

    }

}
