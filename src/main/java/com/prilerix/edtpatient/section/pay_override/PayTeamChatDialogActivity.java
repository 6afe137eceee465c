/*
 * Keeps the team-chat payment flow as is, and calls the inherited showAsDialog once the base
 * onCreate has finished.
 */
package com.prilerix.edtpatient.section.pay_override;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class PayTeamChatDialogActivity extends PayTeamChatActivity {
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        showAsDialog();
    }
}
