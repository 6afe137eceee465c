package com.prilerix.framework_common.bean.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import retrofit2.HttpException;

/**
 * 服务端的通用应答，出错时 message 为错误说明，code 为错误码（如 4601 令牌失效）。
 */
public class PostOkModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 取一个错误的说明：HTTP 错误取应答体里的 message，其余取异常自身的 message
     */
    public static String parseMessage(Throwable e) {
        if (e instanceof HttpException) {
            try {
                PostOkModel model = new Gson().fromJson(((HttpException) e).response().errorBody().string(), PostOkModel.class);
                if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                    return model.getMessage();
                }
            } catch (Exception ignored) {
                // 应答体不是 JSON 时用异常自身的说明
            }
        }
        return e.getMessage();
    }
}
