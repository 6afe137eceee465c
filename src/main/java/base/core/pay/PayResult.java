package base.core.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果：resultStatus 为 9000 表示成功，6001 表示用户取消。
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
