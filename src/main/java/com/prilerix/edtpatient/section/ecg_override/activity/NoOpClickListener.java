/*
 * Dialog button handler that does nothing and ignores the activity it is given.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(ShowEcgNewActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
