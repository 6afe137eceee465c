// Stand-in for SmartRefreshLayout 1.1 (not served): a view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
