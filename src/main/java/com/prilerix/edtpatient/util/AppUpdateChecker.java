package com.prilerix.edtpatient.util;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.update.CheckUpdateCallback;
import com.prilerix.framework_common.bean.common.CheckUpdateRespModel;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.api.PatientApi;
import com.prilerix.framework_model.patient.bean.enity.PostVersionModel;

import okhttp3.RequestBody;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置页的版本检查（POST version/，与首页启动时的检查相同）。
 */
public class AppUpdateChecker {

    public static final String VERSION = "2.1.7";

    private static Observable<Response<CheckUpdateRespModel>> requestLatest(PatientApi api) {
        PostVersionModel model = new PostVersionModel();
        model.platform = "android";
        model.client = "patient_sys";
        model.version = VERSION;
        RequestBody body = RequestBody.create(MediaTypes.jsonType, new Gson().toJson(model));
        return api.checkUpdate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 服务端版本号按段比较高于当前版本，且有下载地址
     */
    public static boolean hasNewVersion(CheckUpdateRespModel latest) {
        if (latest == null || TextUtils.isEmpty(latest.getVersion()) || TextUtils.isEmpty(latest.getUrl())) {
            return false;
        }
        String[] remote = latest.getVersion().split("\\.");
        String[] local = VERSION.split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? parse(remote[i]) : 0;
            int l = i < local.length ? parse(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void checkVersionToView(EhcapBaseActivity activity, PatientApi api, final TextView textView) {
        requestLatest(api).subscribe(new Subscriber<Response<CheckUpdateRespModel>>() {
            @Override
            public void onNext(Response<CheckUpdateRespModel> response) {
                CheckUpdateRespModel latest = response.body();
                textView.setText(hasNewVersion(latest) ? "发现新版本 v" + latest.getVersion() : "已是最新版本");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public static void checkUpdate(final EhcapBaseActivity activity, PatientApi api) {
        requestLatest(api).subscribe(new CheckUpdateCallback(activity) {
            @Override
            protected void onNoUpdate() {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
