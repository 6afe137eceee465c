package com.prilerix.framework_common.view.decoration;

import android.content.Context;

/**
 * The list divider under the name the record list uses.
 */
public class RecycleViewDivider extends DividerItemDecoration2 {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
