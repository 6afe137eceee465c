package com.prilerix.framework_common.listener;

import android.content.DialogInterface;

/**
 * Called with the button of a dialog that was pressed.
 */
public interface OnDialogClickListener extends DialogInterface.OnClickListener {
}
