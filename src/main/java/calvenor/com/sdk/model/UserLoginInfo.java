package calvenor.com.sdk.model;

public class UserLoginInfo {
    public String phoneNumber;
    public String password;
    public String captcha;
}
