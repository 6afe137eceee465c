package calvenor.com.sdk.model;

/**
 * 账号服务登录后返回的凭据。
 */
public class UserResponseInfo {
    public String clientId;
    public String token;
    public String sign;

    @Override
    public String toString() {
        return "UserResponseInfo{clientId=" + clientId + ", token=" + token + ", sign=" + sign + "}";
    }
}
