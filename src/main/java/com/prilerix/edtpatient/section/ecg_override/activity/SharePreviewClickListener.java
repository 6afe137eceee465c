/*
 * Dialog button handler that opens the share preview for whatever record the activity holds at the
 * moment of the click.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.content.DialogInterface;

class SharePreviewClickListener implements DialogInterface.OnClickListener {
    final ShowEcgNewActivity activity;

    SharePreviewClickListener(ShowEcgNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EcgSharePreviewActivity.launch(activity.mContext, activity.ecgObject);
    }
}
