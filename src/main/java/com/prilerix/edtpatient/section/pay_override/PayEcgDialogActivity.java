/*
 * Runs PayEcgActivity's screen as a dialog, calling showAsDialog once the parent's onCreate has
 * finished.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class PayEcgDialogActivity extends PayEcgActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAsDialog();
    }
}
