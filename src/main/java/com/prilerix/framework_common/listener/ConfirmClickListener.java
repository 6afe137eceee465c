package com.prilerix.framework_common.listener;

import android.content.DialogInterface;

/**
 * Called when the user confirms a dialog; which is the button or item chosen.
 */
public interface ConfirmClickListener extends DialogInterface.OnClickListener {
}
