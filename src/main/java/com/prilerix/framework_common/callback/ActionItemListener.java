package com.prilerix.framework_common.callback;

import android.view.View;

/**
 * Click on the item at a position of an action list (e.g. the share popup).
 */
public interface ActionItemListener {
    void onItemClick(View view, int position);
}
