package com.prilerix.framework_model.patient.http;

import android.text.TextUtils;

import com.prilerix.framework_common.bean.common.PostOkModel;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 把服务端的出错应答（非 2xx，JSON 体里带 message）转成带该说明的 IOException，
 * 请求方的 ApiSubscriber 便在 onError 里拿到服务端的原话。其余应答原样返回。
 */
public class HttpDataStore implements Interceptor {
    private final Gson gson;

    public HttpDataStore(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            return response;
        }
        String message = null;
        try {
            PostOkModel error = gson.fromJson(response.peekBody(64 * 1024).string(), PostOkModel.class);
            if (error != null) {
                message = error.getMessage();
            }
        } catch (Exception ignored) {
            // 应答体不是 JSON，交给调用方按应答处理
        }
        if (TextUtils.isEmpty(message)) {
            return response;
        }
        response.close();
        throw new IOException(message);
    }
}
