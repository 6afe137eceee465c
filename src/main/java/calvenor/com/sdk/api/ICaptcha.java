package calvenor.com.sdk.api;

import calvenor.com.sdk.model.UserLoginInfo;
import calvenor.com.sdk.model.UserResponseInfo;

/**
 * The UserLoginInfo overload sends phone-number login fields; the UserResponseInfo overloads send
 * clientId and token.
 */
public interface ICaptcha<T> {
    /**
     * 根据返回的手机号信息获取验证码
     *
     * @param userInfo 登录用户信息
     * @param callback 返回结果的回调
     */
    void getCAPTCHA(UserLoginInfo userInfo, ICallCompleteListener<T> callback);

    /**
     * 根据客户端id获取验证码
     *
     * @param userInfo 登录用户信息
     * @param callback 返回结果的回调
     */
    void getCAPTCHA(UserResponseInfo userInfo, ICallCompleteListener<T> callback);

    /**
     * 根据客户端id(不是手机号)发送验证码
     *
     * @param userInfo 用户信息
     * @param captcha  验证码
     * @param callback 返回结果的回调
     */
    void sendCAPTCHA(UserResponseInfo userInfo, String captcha, ICallCompleteListener<T> callback);
}
