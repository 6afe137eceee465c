package com.prilerix.edtpatient.section.chat.helper;

import com.prilerix.framework_common.base.BaseActivity;
import com.prilerix.framework_model.patient.utils.DateUtils;

public class ChatHelper {
    /**
     * Returns whatever DateUtils.isHourInRange(8, 21) reports. RegularChatHelper checks it before
     * opening payment.
     */
    public static boolean isConsultAvailable() {

        return DateUtils.isHourInRange(8, 21);

    }

    public static void showToast(BaseActivity activity, int strId) {
        activity.showToastMessage(strId);

    }
}
