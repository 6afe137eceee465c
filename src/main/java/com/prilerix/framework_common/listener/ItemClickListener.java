package com.prilerix.framework_common.listener;

import android.view.View;

/**
 * Click on the item at a position of a list, popup or keyboard.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
