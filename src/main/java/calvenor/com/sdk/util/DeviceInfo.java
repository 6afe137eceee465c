package calvenor.com.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

/**
 * 随账号请求上报的设备信息（JSON 文本）。
 */
public class DeviceInfo {

    public String toString(Context context) {
        JSONObject info = new JSONObject();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        if (context != null) {
            info.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            try {
                PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appVersion", pkg.versionName);
            } catch (Exception ignored) {
                // 取不到版本时不上报
            }
        }
        return info.toJSONString();
    }
}
