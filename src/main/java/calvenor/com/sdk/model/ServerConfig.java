package calvenor.com.sdk.model;

/**
 * 账号服务的地址。各接口地址只作为加密内容里的原始地址，请求实际发往 URL_ENTRY。
 */
public class ServerConfig {
    public String URL_ENTRY = "https://account.example/gateway";
    public String URL_LOGIN = "https://account.example/user/login";
    public String URL_REGISTER = "https://account.example/user/register";
    public String URL_GET_CAPTCHA = "https://account.example/captcha/get";
    public String URL_SEND_CAPTCHA = "https://account.example/captcha/send";
    public String URL_RESET_PASSWORD = "https://account.example/user/password/reset";
    public String URL_GET_USER_INFO = "https://account.example/user/info/get";
    public String URL_SET_USER_INFO = "https://account.example/user/info/set";
}
