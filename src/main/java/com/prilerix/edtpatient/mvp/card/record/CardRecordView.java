package com.prilerix.edtpatient.mvp.card.record;

import com.prilerix.framework_common.bean.common.OrderBean;

import java.util.List;

/**
 * 卡券使用记录页：首页（刷新）与后续页的结果。
 */
public interface CardRecordView {

    void onRecordsLoaded(List<OrderBean> list);

    void onNoData();

    void onLoadFailed(String error);

    void onMoreRecordsLoaded(List<OrderBean> list);

    void onNoMoreData();

    void onLoadMoreFailed(String error);
}
