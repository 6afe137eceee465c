package com.prilerix.framework_model.patient.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh and load-more for a ListView: a pull calls onRefresh, scrolling to the last row
 * calls onLoadMore (when enabled) until the callback ends loading with setLoading(false).
 */
public class ListRefreshHelper implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    public interface Callback {
        void onLoadMore();

        void onRefresh();
    }

    private final ListView listView;
    private final Callback callback;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public ListRefreshHelper(ListView listView, Callback callback) {
        this.listView = listView;
        this.callback = callback;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onRefresh() {
        loading = true;
        callback.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atLastRow = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atLastRow && loadMoreEnabled && !loading && view == listView) {
            loading = true;
            callback.onLoadMore();
        }
    }
}
