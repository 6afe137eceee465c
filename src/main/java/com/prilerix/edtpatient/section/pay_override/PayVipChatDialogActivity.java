package com.prilerix.edtpatient.section.pay_override;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Same flow as PayVipChatActivity, except the pay dialog opens as soon as the screen is created.
 */
public class PayVipChatDialogActivity extends PayVipChatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAsDialog();
    }
}
