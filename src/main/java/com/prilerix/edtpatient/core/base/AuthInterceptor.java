package com.prilerix.edtpatient.core.base;

import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.framework_model.patient.bean.EhPatient;

import i.a0;
import i.g0;
import i.i0;

import java.io.IOException;

public class AuthInterceptor implements a0 {

    private EhPatient user;

    public AuthInterceptor(EhPatient user) {

    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        // The patient is read again on each request, so a token obtained after login is used right
        // away.
        user = EhcPatientApplication.getInstance().getPatient();
        String authorization = chain.request().a("Authorization");
        g0.a requestBuilder = chain.request().f();
        // 仅当原始请求没有Authorization头时，才用当前用户的令牌补上
        if (TextUtils.isEmpty(authorization) && user != null && !TextUtils.isEmpty(user.getAccessToken())) {
            requestBuilder.a("Authorization");
            // The stored access token is the whole header value, with no prefix added here.
            requestBuilder.a("Authorization", user.getAccessToken());
        }
        // Applied to every request, whether or not a token was added.
        requestBuilder.a("Accept", "application/json;version=1.3");
        return chain.a(requestBuilder.a());
    }
}
