// Stand-in for the Alipay SDK (not served). Payment is not rebuilt: every payment ends as if the
// user left the cashier without paying (resultStatus 6001), never as paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with resultStatus, result and memo, the keys of the SDK's answer.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
