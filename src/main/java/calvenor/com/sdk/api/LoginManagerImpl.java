/*
 * Implements the account API by posting JSON bodies to addresses taken from the current
 * ServerConfig. initialize builds one OkHttp client whose interceptors first add device
 * information and then encrypt, and every request goes through it. Each public method builds a
 * body with buildLoginBody, buildRegisterBody or buildGeneralBody, adds its own fields and hands
 * it to sendRequestWithBody, which runs the call in the background and reports through the
 * listener; only the synchronous getUserInfo waits for the reply. Network failures become
 * synthesized 500 responses with a JSON error body, so a listener gets a response object on
 * failure as well as on success.
 */
package calvenor.com.sdk.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import calvenor.com.sdk.model.ServerConfig;
import calvenor.com.sdk.model.UserLoginInfo;
import calvenor.com.sdk.model.UserRegisterInfo;
import calvenor.com.sdk.model.UserResponseInfo;

class LoginManagerImpl extends LoginManager {
    private static final String TAG = LoginManagerImpl.class.getSimpleName();
    private static final MediaType BODY_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private Context mContext;

    private OkHttpClient mDefaultClient;
    private ServerConfig mServerConfig;

    @Override
    public void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        mContext = context.getApplicationContext();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so device info is merged into the JSON
        // body before EncryptInterceptor encrypts the whole request.
        builder.addInterceptor(new DeviceInfoInterceptor(mContext));
        builder.addInterceptor(new EncryptInterceptor());
        // Each timeout starts at 5 seconds; connectTimeout, readTimeout and writeTimeout replace
        // them later.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);

        mDefaultClient = builder.build();

        // Configuration starts from a default ServerConfig until updateServerConfig supplies
        // another.
        mServerConfig = new ServerConfig();
    }

    @Override
    public void updateServerConfig(ServerConfig serverConfig) {
        if (serverConfig != null) {
            mServerConfig = serverConfig;
        }
    }

    @Override
    public ServerConfig getServerConfig() {
        return mServerConfig;
    }

    @Override
    public void login(UserLoginInfo userInfo, ICallCompleteListener callback) {
        JSONObject extraInfo = buildLoginBody(userInfo);
        sendRequestWithBody(mServerConfig.URL_LOGIN, callback, extraInfo);
    }

    @Override
    public void register(UserRegisterInfo userInfo, ICallCompleteListener<Response> callback) {
        JSONObject extraInfo = buildRegisterBody(userInfo);
        sendRequestWithBody(mServerConfig.URL_REGISTER, callback, extraInfo);
    }

    @Override
    public void getCAPTCHA(UserLoginInfo userInfo, ICallCompleteListener<Response> callback) {
        JSONObject extraInfo = buildLoginBody(userInfo);
        sendRequestWithBody(mServerConfig.URL_GET_CAPTCHA, callback, extraInfo);
    }

    @Override
    public void getCAPTCHA(UserResponseInfo userInfo, ICallCompleteListener<Response> callback) {
        JSONObject extraInfo = buildGeneralBody(userInfo);
        sendRequestWithBody(mServerConfig.URL_GET_CAPTCHA, callback, extraInfo);
    }

    @Override
    public void sendCAPTCHA(UserResponseInfo userInfo, String captcha, ICallCompleteListener<Response> callback) {
        JSONObject extraInfo = buildGeneralBody(userInfo);
        // The captcha is added next to clientId and token, giving {clientId, token, captcha}.
        extraInfo.put("captcha", captcha);
        sendRequestWithBody(mServerConfig.URL_SEND_CAPTCHA, callback, extraInfo);
    }

    @Override
    public void resetPassword(UserLoginInfo userInfo, ICallCompleteListener<Response> callback) {
        JSONObject extraInfo = buildLoginBody(userInfo);
        sendRequestWithBody(mServerConfig.URL_RESET_PASSWORD, callback, extraInfo);
    }

    @Override
    public void getUserInfo(UserResponseInfo userInfo, Set<String> keys, ICallCompleteListener<Response> onCallBack) {
        JSONObject extraInfo = buildGeneralBody(userInfo);
        // The requested keys become a JSON object with each value set to "PLACEHOLDER", e.g.
        // {nickname} gives {"data":{"nickname":"PLACEHOLDER"}}; the round trip through a JSON
        // string turns the map into a JSONObject.
        extraInfo.put("data", JSON.parseObject(JSON.toJSONString(getMapFromSet(keys))));
        sendRequestWithBody(mServerConfig.URL_GET_USER_INFO, onCallBack, extraInfo);
    }

    @Override
    public JSONObject getUserInfo(UserResponseInfo userInfo, Set<String> keys) {
        JSONObject extraInfo = buildGeneralBody(userInfo);
        extraInfo.put("data", JSON.parseObject(JSON.toJSONString(getMapFromSet(keys))));

        // Errors are reported in the returned object rather than thrown: errorCode -2 with
        // "Unknown Error" or "http error <code>" for a missing or unsuccessful response (a 404
        // gives "http error 404"), and -1 with the exception message for an IOException.
        JSONObject rst = new JSONObject();
        try {
            Response response = sendRequestWithBodySync(mServerConfig.URL_GET_USER_INFO, extraInfo);

            if (response == null || !response.isSuccessful()) {
                rst.put("errorCode", -2);
                rst.put("errorMsg", response == null? "Unknown Error" : "http error " + response.code());
                if (response != null) {
                    // The unread error response is closed so its connection is released.
                    response.close();
                }
            } else {
                ResponseBody responseBody = response.body();

                // string() reads and closes the body; the reply is returned as parsed JSON.
                rst = JSON.parseObject(responseBody.string());
            }
        } catch (IOException e) {
            rst.put("errorCode", -1);
            rst.put("errorMsg", e.getMessage());
        }

        return rst;
    }

    @Override
    public void setUserInfo(UserResponseInfo userInfo, Map<String, ?> data, ICallCompleteListener<Response> onCallBack) {
        JSONObject extraInfo = buildGeneralBody(userInfo);
        // Only the given entries go into data; the map is converted to a JSONObject through a JSON
        // string.
        extraInfo.put("data", JSON.parseObject(JSON.toJSONString(data)));
        sendRequestWithBody(mServerConfig.URL_SET_USER_INFO, onCallBack, extraInfo);
    }

    /**
     * Runs the call asynchronously on OkHttp's dispatcher, so the listener is invoked on a
     * background thread, not the caller's.
     */
    private void sendRequestWithBody(String url, final ICallCompleteListener<Response> callback, JSONObject bodyContent) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(RequestBody.create(BODY_TYPE_JSON, bodyContent.toJSONString()));

        final Request request = builder.build();

        Call call = mDefaultClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // A transport failure becomes a synthesized 500 response with errorCode -1;
                    // when the exception has no message its toString() is used instead.
                    final Response response = buildFailureResponse(request, -1,
                            e.getMessage() == null ? e.toString() : e.getMessage());
                    ServerResponse<Response> serverResponse = new ServerResponse<Response>() {
                        @Override
                        public Response getRealResponse() {
                            return response;
                        }
                    };

                    callback.onCallComplete(serverResponse);
                }
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public void onResponse(final Call call, final Response response) {
                ServerResponse<Response> serverResponse = new ServerResponse<Response>() {
                    @Override
                    public Response getRealResponse() {
                        return response;
                    }
                };

                // A listener takes over the open response and must close it; with no listener the
                // response is closed here so the connection is freed.
                if (callback != null) {
                    callback.onCallComplete(serverResponse);
                } else {
                    response.close();
                }
            }
        });
    }

    private Response sendRequestWithBodySync(String url, JSONObject bodyContent) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(RequestBody.create(BODY_TYPE_JSON, bodyContent.toJSONString()));

        final Request request = builder.build();

        Call call = mDefaultClient.newCall(request);
        Response response = call.execute();

        // A null result is replaced by a synthesized failure response with errorCode -2.
        return response == null? buildFailureResponse(request, -2, "no response") : response;
    }

    private JSONObject buildGeneralBody(UserResponseInfo userInfo) {
        JSONObject extraInfo = new JSONObject();
        if (userInfo == null) {
            return extraInfo;
        }
        
        extraInfo.put("clientId", userInfo.clientId);
        extraInfo.put("token", userInfo.token);

        return extraInfo;
    }

    /**
     * Builds {phoneNumber, password, captcha} from the login fields; a null user yields an empty
     * object that is still sent.
     */
    private JSONObject buildLoginBody(UserLoginInfo userInfo) {
        JSONObject extraInfo = new JSONObject();
        if (userInfo == null) {
            return extraInfo;
        }

        extraInfo.put("phoneNumber", userInfo.phoneNumber);
        extraInfo.put("password", userInfo.password);
        extraInfo.put("captcha", userInfo.captcha);

        return extraInfo;
    }

    /**
     * Maps each key to the fixed string "PLACEHOLDER"; keys cannot repeat since the input is a
     * set.
     */
    private Map<String, String> getMapFromSet(Set<String> set) {
        Map<String, String> rst = new HashMap<>();
        for (String key:
             set) {
            rst.put(key, "PLACEHOLDER");
        }

        return rst;
    }

    private JSONObject buildRegisterBody(UserRegisterInfo userInfo) {
        // Register bodies extend the login body with an extraInfo entry, e.g. {phoneNumber,
        // password, captcha, extraInfo}.
        JSONObject extraInfo = buildLoginBody(userInfo);
        if (userInfo == null) {
            return extraInfo;
        }

        extraInfo.put("extraInfo", userInfo.extraInfo);

        return extraInfo;
    }

    private Response buildFailureResponse(Request request, int errorCode, String errorMessage) {

        // The body carries {errorCode, errorMsg}; code 500 marks the response unsuccessful, and
        // the message repeats errorMsg so response.message() shows it too.
        Map<String, Object> data = new HashMap<>();
        data.put("errorCode", errorCode);
        data.put("errorMsg", errorMessage);
        JSONObject extraInfo = new JSONObject(data);

        ResponseBody body = ResponseBody.create(BODY_TYPE_JSON, extraInfo.toJSONString().getBytes());

        Response.Builder builder = new Response.Builder();
        builder.code(500);
        builder.protocol(Protocol.HTTP_1_1);
        builder.body(body);
        builder.request(request);
        builder.message(errorMessage);

        return builder.build();
    }

    @Override
    public void connectTimeout(long timeout, TimeUnit unit) {
        // newBuilder copies the current settings into a new client that replaces the old one;
        // calls already started keep the old client's timeout, and initialize must have run first.
        OkHttpClient.Builder builder = mDefaultClient.newBuilder();
        builder.connectTimeout(timeout, unit);
        mDefaultClient = builder.build();
    }

    @Override
    public void readTimeout(long timeout, TimeUnit unit) {
        // Same client replacement as connectTimeout, for the read timeout.
        OkHttpClient.Builder builder = mDefaultClient.newBuilder();
        builder.readTimeout(timeout, unit);
        mDefaultClient = builder.build();
    }

    @Override
    public void writeTimeout(long timeout, TimeUnit unit) {
        // Same client replacement as connectTimeout, for the write timeout.
        OkHttpClient.Builder builder = mDefaultClient.newBuilder();
        builder.writeTimeout(timeout, unit);
        mDefaultClient = builder.build();
    }
}
