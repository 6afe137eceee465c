/*
 * Adds device information to request bodies before they continue down the OkHttp chain. A request
 * with a body has it read as UTF-8 text, parsed as a JSON object, given a deviceInfo entry built
 * from the stored context and sent on with the same content type; a request without a body passes
 * through unchanged.
 */
package calvenor.com.sdk.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;

import calvenor.com.sdk.util.DeviceInfo;

/**
 * 往请求体里添加设备信息
 */
public class DeviceInfoInterceptor implements Interceptor {

    private static final String TAG = "DeviceInfoInterceptor";

    /**
     * 设备信息字段
     */
    public static final String DEVICE_INFO = "deviceInfo";

    private Context mContext;

    public DeviceInfoInterceptor(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained; null
        // stays null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(attachDeviceInfo(chain.request()));
    }

    /**
     * 将请求体按json解析后添加设备信息内容
     */
    private Request attachDeviceInfo(Request original) {
        RequestBody originalBody = original.body();
        if (originalBody != null) {
            JSONObject extraInfo;
            try {
                Buffer buffer = new Buffer();
                originalBody.writeTo(buffer);
                String originalJson = buffer.clone().readUtf8();
                extraInfo = JSON.parseObject(originalJson);
                extraInfo.put(DEVICE_INFO, new DeviceInfo().toString(mContext));
            } catch (IOException e) {
                // If the body cannot be written out, the request continues untouched.
                return original;
            }

            RequestBody newBody = RequestBody.create(originalBody.contentType(), extraInfo.toJSONString());
            Request.Builder builder = original.newBuilder();
            builder.post(newBody);
            original = builder.build();
        }

        return original;
    }
}
