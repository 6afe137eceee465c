/*
 * OkHttp interceptor that attaches the stored patient access token and sends the request. On a 401
 * that counts as a token rejection, it refreshes the token once and retries. isUnauthorized
 * decides rejection by reading the 401 body through readResponseBody, which buffers it so the
 * response stays readable. refreshAccessToken posts the stored refresh token on its own
 * OkHttpClient and shares results through the "new_token" and "refreshToken" preferences. When no
 * new token comes back, the app logs out and the call fails with an IOException.
 */
package com.prilerix.edtpatient.session;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.common.TokenInfoModel;
import com.prilerix.framework_common.bean.common.TokenRefreshPostModel;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;

public class TokenAuthInterceptor implements Interceptor {

    /**
     * Static and synchronized, so refreshes from all instances and threads run one at a time.
     * Returns null when no refresh token is stored, and intercept then logs out.
     */
    private static synchronized String refreshAccessToken() throws IOException {
        String refreshToken = PreferenceUtils.getString2(EhcPatientApplication.getInstance(), "refreshToken");
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }

        // intercept clears "new_token" before calling here, so a non-empty value means a refresh
        // finished after that clearing, and it is reused without a network request.
        String new_token = PreferenceUtils.getString2(EhcPatientApplication.getInstance(), "new_token");
        if (!TextUtils.isEmpty(new_token)) {
            return new_token;
        }

        TokenRefreshPostModel refresh = new TokenRefreshPostModel();
        refresh.refresh_token = refreshToken;
        refresh.client_id = "YOUR_CLIENT_ID";

        //同步请求
        RequestBody body = RequestBody.create(AppConstant.MEDIA_TYPE_JSON, new Gson().toJson(refresh));
        Request.Builder builder = new Request.Builder();
        builder.url(HttpConfig.url("https://api.health.example/token/refresh/"));
        builder.post(body);
        Request request = builder.build();

        // A new OkHttpClient() carries no interceptors, so the refresh POST does not pass through
        // intercept again. execute() blocks the calling thread, and an IOException from it
        // propagates out of intercept.
        Response response = new OkHttpClient().newCall(request).execute();
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            // string() reads and closes the body. The new access token then goes both to
            // PatientSession.saveToken and to "new_token" for callers still waiting on the lock.
            String json = responseBody.string();
            TokenInfoModel tokenInfoModel = new Gson().fromJson(json, TokenInfoModel.class);
            PatientSession.saveToken(EhcPatientApplication.getInstance(), tokenInfoModel);
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "new_token", tokenInfoModel.getAccess_token());
            return tokenInfoModel.getAccess_token();
        } else {
            response.close();
            // Clearing the refresh token makes each later refresh return null at once, so later
            // rejections log out without another request.
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "refreshToken", "");

            return null;
        }


    }

    /**
     * Returns the body text, or null when buffering throws or when isPlainTextBuffer rejects the
     * first bytes.
     */
    private String readResponseBody(Response response) {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            source.request(Long.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Charset bodyCharset;
        MediaType contentType = responseBody.contentType();


        // UTF-8 is the fallback when there is no content type, and it is also the value passed to
        // charset(...).
        if (contentType != null) {
            bodyCharset = contentType.charset(Charset.forName("UTF-8"));
        } else {
            bodyCharset = Charset.forName("UTF-8");
        }
        Buffer buffer = source.buffer();
        if (isPlainTextBuffer(buffer)) {
            // Reading a clone leaves the buffered body intact, so a 401 that is not a token
            // rejection reaches the caller with its body still readable.
            return buffer.clone().readString(bodyCharset);
        }


        return null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String authorization = chain.request().header("Authorization");
        EhPatient ehPatient = EhcPatientApplication.getInstance().getPatient();
        Request.Builder builder = chain.request().newBuilder();
        if (TextUtils.isEmpty(authorization)) { //没有授权header之前，才这样设置
            // With no patient or an empty access token, the request goes out unchanged and without
            // the Accept header. The first attempt sends getAccessToken() with no "bearer "
            // prefix.
            if (ehPatient != null) {
                if (!TextUtils.isEmpty(ehPatient.getAccessToken())) {
                    builder.removeHeader("Authorization");
                    builder.addHeader("Authorization", ehPatient.getAccessToken());
                    builder.addHeader("Accept", "application/json;version=1.3");
                }
            }
        }


        Response response = chain.proceed(builder.build());

        if (!isUnauthorized(response)) { //不是token问题，直接返回
            return response;
        } else {

            // Clearing "new_token" first makes refreshAccessToken fetch a new token instead of
            // returning the one that just failed, unless another refresh finishes in between.
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "new_token", "");
            String newAccessToken = refreshAccessToken();

            //newAccessToken尝试刷新一次 操作
            if (!TextUtils.isEmpty(newAccessToken)) {
                //刷新新的token了，再尝试请求一次.
                Request.Builder builder2 = chain.request().newBuilder();
                // The retry starts from chain.request(), the original request, and sends "bearer "
                // plus the new token with the same Accept header. Its response is returned
                // whatever its code, so there is at most one retry.
                builder2.removeHeader("Authorization");
                builder2.addHeader("Authorization", "bearer " + newAccessToken);
                builder2.addHeader("Accept", "application/json;version=1.3");
                return chain.proceed(builder2.build());
            } else {
                //token出现问题的，登出.
                EhcPatientApplication.getInstance().logout(true);
                // logout(true) runs before the throw, so the caller's request fails with the
                // token_fail string as the IOException message.
                throw new IOException(EhcPatientApplication.getInstance().getResources().getString(R.string.token_fail));
            }
        }

    }

    /**
     * True only when all of these hold: code 401, a non-null body with a non-null textual content
     * type, and a body that Gson parses into a PostOkModel whose getCode() is 4601. Any exception
     * gives false. For example, a null readResponseBody result makes fromJson return null and
     * getCode() throw, so the 401 is returned as is.
     */
    private boolean isUnauthorized(Response response) {
        boolean unauthorized = false;
        if (response.code() == 401) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        if (isTextualMediaType(contentType)) {
                            String result = readResponseBody(response);
                            PostOkModel postOkModel = new Gson().fromJson(result, PostOkModel.class);
                            if (postOkModel.getCode() == 4601) { //验证失败的状态码
                                unauthorized = true;
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
        return unauthorized;
    }


    /**
     * Copies min(size(), 64) into prefix and checks at most 16 code points; size() of 200 copies
     * 64. A control character that is not whitespace means not plain text.
     */
    static boolean isPlainTextBuffer(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * True when type() is "text", or subtype() is json, xml, html or webviewhtml. Null parts are
     * skipped.
     */
    private boolean isTextualMediaType(MediaType mediaType) {
        if (mediaType.type() != null) {
            if (mediaType.type().equals("text")) {
                return true;
            }
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") || mediaType.subtype().equals("xml") || mediaType.subtype().equals("html") || mediaType.subtype().equals("webviewhtml")) {
                return true;
            }
        }
        return false;
    }
}
