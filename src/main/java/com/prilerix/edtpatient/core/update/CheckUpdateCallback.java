package com.prilerix.edtpatient.core.update;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.ApkDownloadHelper;
import com.prilerix.edtpatient.util.AppUpdateChecker;
import com.prilerix.edtpatient.util.StoragePermissionUtil;
import com.prilerix.framework_common.bean.common.CheckUpdateRespModel;

import retrofit2.Response;
import rx.Subscriber;

/**
 * 版本检查结果：有新版本时提示更新，确认后申请存储权限并下载安装包。
 * 权限是申请出来的时，由 onRequestPermissionsResult 用 requestCode 接着下载。
 */
public class CheckUpdateCallback extends Subscriber<Response<CheckUpdateRespModel>> {

    public static final int requestCode = 301;

    private final EhcapBaseActivity activity;

    public CheckUpdateCallback(EhcapBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Response<CheckUpdateRespModel> response) {
        final CheckUpdateRespModel latest = response.body();
        if (!AppUpdateChecker.hasNewVersion(latest)) {
            onNoUpdate();
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 v" + latest.getVersion())
                .setMessage(TextUtils.isEmpty(latest.getNote()) ? "是否立即更新？" : latest.getNote())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 权限申请后由 BaseMainActivity 读取此地址继续下载
                        EhcPatientApplication.getInstance().userName = latest.getUrl();
                        if (!StoragePermissionUtil.requestStoragePermissions(activity, requestCode)) {
                            ApkDownloadHelper.startDownload(activity, latest.getUrl());
                        }
                    }
                })
                .show();
    }

    /**
     * 已是最新版本
     */
    protected void onNoUpdate() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }
}
