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
import com.google.gson.Gson;

import i.a0;
import i.b0;
import i.d0;
import i.g0;
import i.h0;
import i.i0;
import i.j0;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Adds the patient's access token when a request has no Authorization header. On a 401 with code
 * 4601 it refreshes the token once and retries.
 */
public class TokenAuthInterceptor implements a0 {

    /**
     * The class lock lets only one refresh run at a time. A caller that finds new_token already
     * set returns it without posting another refresh. Returns null when no refresh token is
     * stored.
     */
    private static synchronized String refreshAccessToken() throws IOException {
        String refreshToken = PreferenceUtils.getString2(EhcPatientApplication.getInstance(), "refreshToken");
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }

        String new_token = PreferenceUtils.getString2(EhcPatientApplication.getInstance(), "new_token");
        if (!TextUtils.isEmpty(new_token)) {
            return new_token;
        }

        TokenRefreshPostModel refresh = new TokenRefreshPostModel();
        refresh.refresh_token = refreshToken;
        refresh.client_id = "YOUR_CLIENT_ID";

        //同步请求
        h0 body = h0.create(AppConstant.MEDIA_TYPE_JSON, new Gson().toJson(refresh));
        g0.a builder = new g0.a();
        builder.b("https://api.health.example/token/refresh/");
        builder.a(body);
        g0 request = builder.a();

        i0 response = new d0().a(request).execute();
        // Only status 200 counts as success. Any other status is treated as a failed refresh.
        if (response.c() == 200) {
            j0 responseBody = response.a();
            String json = responseBody.string();
            TokenInfoModel tokenInfoModel = new Gson().fromJson(json, TokenInfoModel.class);
            PatientSession.saveToken(EhcPatientApplication.getInstance(), tokenInfoModel);
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "new_token", tokenInfoModel.getAccess_token());
            return tokenInfoModel.getAccess_token();
        } else {
            // Clearing the refresh token makes later calls return null at once, until a new
            // refresh token is stored.
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "refreshToken", "");

            return null;
        }


    }

    private String readResponseBody(i0 response) {
        j0 responseBody = response.a();
        j.e_2 source = responseBody.source();
        try {
            // If filling the source throws, the body is reported as null, not as text.
            source.request(Long.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Charset bodyCharset;
        b0 contentType = responseBody.contentType();


        // UTF-8 is the fallback when there is no content type, and it is also the value passed to
        // a(...).
        if (contentType != null) {
            bodyCharset = contentType.a(Charset.forName("UTF-8"));
        } else {
            bodyCharset = Charset.forName("UTF-8");
        }
        j.c_2 buffer = source.k();
        if (isPlainTextBuffer(buffer)) {
            return buffer.clone().a(bodyCharset);
        }


        // Bodies that fail the plain-text check come back as null, and the caller then reads them
        // as no code match.
        return null;
    }

    @Override
    public i0 intercept(a0.a chainin) throws IOException {
        String authorization = chainin.request().a("Authorization");
        EhPatient ehPatient = EhcPatientApplication.getInstance().getPatient();
        g0.a builder = chainin.request().f();
        if (TextUtils.isEmpty(authorization)) { //没有授权header之前，才这样设置
            if (ehPatient != null) {
                if (!TextUtils.isEmpty(ehPatient.getAccessToken())) {
                    builder.a("Authorization");
                    // The stored access token is sent without a prefix. The retry below adds
                    // "bearer ".
                    builder.a("Authorization", ehPatient.getAccessToken());
                    builder.a("Accept", "application/json;version=1.3");
                    g0 request = builder.a();
                }
            }
        }


        // A request that already has an Authorization header goes out unchanged.
        i0 response = chainin.a(builder.a());
        String exception = "response.code=" + response.c();

        if (!isUnauthorized(response)) { //不是token问题，直接返回
            return response;
        } else {

            // Clearing new_token first makes refreshAccessToken post a new refresh instead of
            // returning the token that was just rejected.
            PreferenceUtils.setString(EhcPatientApplication.getInstance(), "new_token", "");
            String newAccessToken = refreshAccessToken();

            //newAccessToken尝试刷新一次 操作
            if (!TextUtils.isEmpty(newAccessToken)) {
                //刷新新的token了，再尝试请求一次.
                g0.a builder2 = chainin.request().f();
                builder2.a("Authorization");
                builder2.a("Authorization", "bearer " + newAccessToken);
                builder2.a("Accept", "application/json;version=1.3");
                // Retried once only. A second failure is returned to the caller as it is.
                return chainin.a(builder2.a());
            } else {
                //token出现问题的，登出.
                EhcPatientApplication.getInstance().logout2(true);
                throw new IOException(EhcPatientApplication.getInstance().getResources().getString(R.string.token_fail));
            }
        }

    }

    /**
     * True only for status 401 with a non-null body and a textual content type, whose JSON has
     * code 4601. Parse errors or null results give false, so the response passes through.
     */
    private boolean isUnauthorized(i0 response) {
        boolean flag = false;
        if (response.c() == 401) {
            j0 responseBody = response.a();
            if (responseBody != null) {
                try {
                    b0 contentType = responseBody.contentType();
                    if (contentType != null) {
                        if (isTextualMediaType(contentType)) {
                            String result = readResponseBody(response);
                            PostOkModel postOkModel = new Gson().fromJson(result, PostOkModel.class);
                            if (postOkModel.getCode() == 4601) { //验证失败的状态码
                                flag = true;
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
        return flag;
    }


    /**
     * Copies min(g(), 64) into prefix and checks at most 16 code points; g() of 200 copies 64. A
     * control character that is not whitespace means not plain text.
     */
    static boolean isPlainTextBuffer(j.c_2 buffer) {
        try {
            j.c_2 prefix = new j.c_2();
            buffer.a(prefix, 0, buffer.g() < 64 ? buffer.g() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.n()) {
                    break;
                }
                int codePoint = prefix.f();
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
     * True when c() is "text", or b() is json, xml, html or webviewhtml. Null parts are skipped.
     */
    private boolean isTextualMediaType(b0 mediaType) {
        if (mediaType.c() != null) {
            if (mediaType.c().equals("text")) {
                return true;
            }
        }
        if (mediaType.b() != null) {
            if (mediaType.b().equals("json") || mediaType.b().equals("xml") || mediaType.b().equals("html") || mediaType.b().equals("webviewhtml")) {
                return true;
            }
        }
        return false;
    }
}
