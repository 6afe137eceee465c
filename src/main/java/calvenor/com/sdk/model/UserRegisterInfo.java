package calvenor.com.sdk.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 注册信息：登录的三项外加随注册提交的其他资料。
 */
public class UserRegisterInfo extends UserLoginInfo {
    public JSONObject extraInfo;
}
