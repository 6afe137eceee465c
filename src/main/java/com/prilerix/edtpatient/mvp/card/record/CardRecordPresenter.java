package com.prilerix.edtpatient.mvp.card.record;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.PageBean;
import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.bean.common.PostOkModel;

import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分页加载某张卡券的使用记录（orders/?coupon_huid=），recordType 作为排序参数，为空时不传。
 */
public class CardRecordPresenter {

    private final EhcapBaseActivity activity;
    private CardRecordView view;

    public CardRecordPresenter(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    public void attachView(CardRecordView view) {
        this.view = view;
    }

    private Observable<Response<PageBean<OrderBean>>> request(String recordType, String couponHuid, int limit, int offset) {
        return activity.mApiService.getOrdersByCoupon(couponHuid, limit, offset, recordType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页：替换列表，无记录时显示空状态
     */
    public void loadRecords(String recordType, String couponHuid, int limit, int offset) {
        request(recordType, couponHuid, limit, offset)
                .subscribe(new ApiSubscriber<Response<PageBean<OrderBean>>>(activity, false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        view.onLoadFailed(okModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PageBean<OrderBean>> response) {
                        List<OrderBean> list = response.body() == null ? null : response.body().getResults();
                        if (list == null) {
                            view.onLoadFailed("数据异常");
                        } else if (list.isEmpty()) {
                            view.onNoData();
                        } else {
                            view.onRecordsLoaded(list);
                        }
                    }
                });
    }

    /**
     * 后续页：追加到列表，空页表示没有更多
     */
    public void loadMoreRecords(String recordType, String couponHuid, int limit, int offset) {
        request(recordType, couponHuid, limit, offset)
                .subscribe(new ApiSubscriber<Response<PageBean<OrderBean>>>(activity, false, false) {
                    @Override
                    public void onError(PostOkModel okModel) {
                        super.onError(okModel);
                        view.onLoadMoreFailed(okModel.getMessage());
                    }

                    @Override
                    public void onNext(Response<PageBean<OrderBean>> response) {
                        List<OrderBean> list = response.body() == null ? null : response.body().getResults();
                        if (list == null) {
                            view.onLoadMoreFailed("数据异常");
                        } else if (list.isEmpty()) {
                            view.onNoMoreData();
                        } else {
                            view.onMoreRecordsLoaded(list);
                        }
                    }
                });
    }
}
