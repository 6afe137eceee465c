/*
 * An OkHttp interceptor that, for each outgoing request, reads the current patient from the
 * application singleton. It adds that patient's access token as the Authorization header when the
 * request has none, and it always adds a versioned JSON Accept header before passing the request
 * down the chain.
 */
package com.prilerix.edtpatient.core.base;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.bean.EhPatient;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private EhPatient user;

    public AuthInterceptor(EhPatient user) {

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Re-read on each request, so the token is whichever patient the application holds at that
        // moment.
        user = EhcPatientApplication.getInstance().getPatient();
        String authorization = chain.request().header("Authorization");
        Request.Builder requestBuilder = chain.request().newBuilder();
        // 仅当原始请求没有Authorization头时，才用当前用户的令牌补上
        if (TextUtils.isEmpty(authorization) && user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            requestBuilder.removeHeader("Authorization");
            requestBuilder.addHeader("Authorization", user.getAccessToken());
        }
        requestBuilder.addHeader("Accept", "application/json;version=1.3");
        return chain.proceed(requestBuilder.build());
    }
}
