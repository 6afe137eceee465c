/*
 * Callbacks the order list presenter drives: one error, data and empty method for a pull-down
 * refresh, and one of each for loading more.
 */
package com.prilerix.edtpatient.section.indent.mvp;

import com.prilerix.framework_common.bean.common.OrderBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

/**
 * <pre>
 *     desc   : 订单列表 view
 * </pre>
 */

public interface OrderListView extends BaseView {

    void showRefreshError(String message);

    void showRefreshData(List<OrderBean> list);

    void showLoadMoreError(String message);

    void showLoadMoreData(List<OrderBean> list);

    /**
     * 刷新没有数据
     */
    void showRefreshEmpty();

    /**
     * 加载更多没有数据
     */
    void showLoadMoreEmpty();
}
