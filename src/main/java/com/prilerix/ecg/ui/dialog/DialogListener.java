package com.prilerix.ecg.ui.dialog;

import android.view.View;

/**
 * Clicks on the two buttons of a ConfirmDialogBuilder dialog; the dialog is already dismissed.
 */
public interface DialogListener {

    void onPositiveClick(View view);

    void onNegativeClick(View view);
}
