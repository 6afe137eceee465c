/*
 * Defines the account API of the SDK: login, registration, captcha, user information and password
 * reset, all reporting OkHttp responses, plus server configuration and HTTP timeout settings. A
 * single shared LoginManagerImpl is handed out by getInstance, and initialize must run on it
 * before the other calls, since they use the client and configuration it creates. The password
 * login convenience method runs the password through encryptPassword, which subclasses can
 * override.
 */
package calvenor.com.sdk.api;

import android.content.Context;

import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import calvenor.com.sdk.model.ServerConfig;
import calvenor.com.sdk.model.UserLoginInfo;
import calvenor.com.sdk.model.UserRegisterInfo;
import calvenor.com.sdk.model.UserResponseInfo;

public abstract class LoginManager implements ILogin<UserLoginInfo, Response>,
        IRegister<UserRegisterInfo, Response>,
        ICaptcha<Response>,
        IGetUserInfo<UserResponseInfo, Response>,
        IResetPassword<UserLoginInfo, Response> {
    private static LoginManager ourInstance = null;

    /**
     * Creates the LoginManagerImpl on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static LoginManager getInstance() {
        if (ourInstance == null) {
            synchronized (LoginManager.class) {
                if (ourInstance == null) {
                    ourInstance = new LoginManagerImpl();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Package-private, so instances come only from getInstance or subclasses in this package.
     */
    LoginManager() {
    }

    public abstract void initialize(Context context);

    /**
     * 更新服务器域名配置信息
     *
     * @param serverConfig 服务器域名配置信息，传null则不更新
     */
    public abstract void updateServerConfig(ServerConfig serverConfig);

    public abstract ServerConfig getServerConfig();

    /**
     * 通过密码登录
     *
     * @param phoneNumber 手机号码
     * @param password    密码
     * @param callback    回调方法
     */
    public void login(String phoneNumber, String password, ICallCompleteListener<Response> callback) {
        UserLoginInfo userInfo = new UserLoginInfo();
        userInfo.phoneNumber = phoneNumber;
        // The password is stored as encryptPassword returns it; with the default implementation it
        // is sent unchanged.
        userInfo.password = encryptPassword(password);

        login(userInfo, callback);
    }

    /**
     * 重写该方法，用于RSA等对密码的加密，默认不加密
     * @param password 原始密码
     * @return 加密后的密码
     */
    public String encryptPassword(String password) {
        return password;
    }

    /**
     * 更改http客户端的连接超时时长
     * @param timeout 超时时间
     * @param unit 时间单位
     */
    public abstract void connectTimeout(long timeout, TimeUnit unit);

    /**
     * 更改http客户端的读超时时长
     * @param timeout 超时时间
     * @param unit 时间单位
     */
    public abstract void readTimeout(long timeout, TimeUnit unit);

    /**
     * 更改http客户端的写超时时长
     * @param timeout 超时时间
     * @param unit 时间单位
     */
    public abstract void writeTimeout(long timeout, TimeUnit unit);

    @Override
    public abstract void getCAPTCHA(UserLoginInfo userInfo, ICallCompleteListener<Response> callback);

    @Override
    public abstract void getCAPTCHA(UserResponseInfo userInfo, ICallCompleteListener<Response> callback);

    @Override
    public abstract JSONObject getUserInfo(UserResponseInfo userInfo, Set<String> keys) throws IOException;

    @Override
    public abstract void getUserInfo(UserResponseInfo userInfo, Set<String> keys, ICallCompleteListener<Response> onCallBack);

    @Override
    public abstract void login(UserLoginInfo userInfo, ICallCompleteListener<Response> callback);

    @Override
    public abstract void register(UserRegisterInfo userInfo, ICallCompleteListener<Response> callback);

    @Override
    public abstract void resetPassword(UserLoginInfo userInfo, ICallCompleteListener<Response> callback);

    @Override
    public abstract void sendCAPTCHA(UserResponseInfo userInfo, String captcha, ICallCompleteListener<Response> callback);

    @Override
    public abstract void setUserInfo(UserResponseInfo userInfo, Map<String, ?> data, ICallCompleteListener<Response> onCallBack);
}
