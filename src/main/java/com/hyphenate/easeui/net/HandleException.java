package com.hyphenate.easeui.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求中的异常转成给用户看的说明。
 */
public class HandleException {

    public static String handleException(Throwable e) {
        if (e instanceof HttpException) {
            try {
                String body = ((HttpException) e).response().errorBody().string();
                String message = new JSONObject(body).optString("message");
                if (!message.isEmpty()) {
                    return message;
                }
            } catch (Exception ignored) {
                // 应答体不是 JSON
            }
            return "服务器错误（" + ((HttpException) e).code() + "）";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        }
        return e.getMessage();
    }
}
