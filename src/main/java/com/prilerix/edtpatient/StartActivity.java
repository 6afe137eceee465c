/*
 * Launch screen that decides where a cold start goes. On first run it shows a non-cancelable
 * privacy agreement. Accepting stores the flag, runs the application's deferred SDK setup once and
 * requests permissions; declining kills the process. enterApp then sends first-time users to the
 * guide. If the app is ready and a push payload arrives, it is handed straight to the current
 * activity. Otherwise the detection guide or MainActivity starts, carrying any push extra and an
 * externally opened PDF path.
 */
package com.prilerix.edtpatient;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.util.FileUtils;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.push.PushHandler;
import com.prilerix.edtpatient.section.detection.MeasureGuidePadActivity;
import com.prilerix.framework_common.bean.patient.push.PushExtrasModel;
import com.prilerix.framework_common.display.PermissionUtils;

import java.io.Serializable;

@Route(path = "/main/login/start")
public class StartActivity extends AppCompatActivity {

    /**
     * Lets a repeated OK tap skip initAfterAgreement, so the SDK setup runs once per screen.
     */
    private boolean agreementAccepted;
    private AppCompatActivity activity;

    /**
     * When this returns false, entry waits for onRequestPermissionsResult with the same request
     * code 100.
     */
    private boolean checkStoragePermissions() {
        return PermissionUtils.requestPermissions(
                this, 100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"});
    }

    private void checkAgreement() {
        boolean isNotFirstShowAgreement = PreferenceUtils.getBoolean2(
                activity, "isNotFirstShowAgreement");

        if (isNotFirstShowAgreement) {
            if (checkStoragePermissions())
                enterApp();
        } else {
            showAgreementDialog();
        }
    }

    private void showAgreementDialog() {
        AgreementDialog dialog = new AgreementDialog(
                activity);
        dialog.setTitle(R.string.privacy_agreement_title);
        dialog.setContent(R.string.privacy_agreement_content);
        dialog.setOkButton(R.string.privacy_agreement_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceUtils.setBoolean(activity,
                                "isNotFirstShowAgreement", true);
                        if (!agreementAccepted) {
                            EhcPatientApplication.getInstance()
                                    .initAfterAgreement();
                            agreementAccepted = true;
                        }

                        if (checkStoragePermissions())
                            enterApp();
                    }
                });
        dialog.setCancelButton(R.string.privacy_agreement_cancel,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // Kills the process right after finishing, so declining the agreement
                        // leaves nothing running.
                        android.os.Process.killProcess(
                                android.os.Process.myPid());
                        System.exit(0);
                    }
                });
        // Back cannot dismiss the dialog, so the user must choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public boolean isSwitchOrientationSupported(Context cxt) {
        return cxt.getResources().getBoolean(R.bool.is_support_switch_orientation);
    }

    private void enterApp() {
        EhcPatientApplication app = EhcPatientApplication.getInstance();
        // A missing key counts as a first launch; PatientGuideActivity sets it to false once the
        // guide is finished.
        boolean isFirst = PreferenceUtils
                .getBooleanDefaultTrue(this.getApplicationContext(), "isFrist");

        if (isFirst) {
            PatientGuideActivity.start(this);
            finish();
        } else {
            openNextScreen(app);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        if (!isSwitchOrientationSupported(this))
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        checkAgreement();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // enterApp runs whatever the grant results are; only the request code is checked.
        if (requestCode == 100)
            enterApp();
    }

    private void openNextScreen(EhcPatientApplication app) {
        Serializable message = getIntent()
                .getSerializableExtra("push");
        EhcapBaseActivity currentActivity = app.getCurrentActivity();

        // 应用已在运行时直接处理推送消息
        if (currentActivity != null
                && app.isReady() && message != null) {
            PushHandler.handlePush(
                    (PushExtrasModel) message,
                    currentActivity, currentActivity.mApiService);
            finish();

            return;
        }

        // A stored "detection" flag of true opens MeasureGuidePadActivity instead of MainActivity.
        boolean isDetection = PreferenceUtils.getBoolean2(activity,
                "detection");
        Intent intent = new Intent();
        if (isDetection) {
            intent.setClass(this, MeasureGuidePadActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startWithPush(message, intent);
    }

    private void startWithPush(Serializable message, Intent intent) {
        if (message != null) {
            intent.putExtra("push", message);
        }
        // Runs after the push extra is added, so the target screen can receive both the push extra
        // and the PDF extras.
        handleSchemeData(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    private boolean handleSchemeData(Intent sourceIntent, Intent toIntent) {
        try {
            Uri uri = sourceIntent.getData();
            if (uri == null)
                return false;

            // If the path comes back null, the contains call throws inside the try, and the method
            // ends through the catch with false.
            String path = FileUtils.getDataColumnPath(
                    getApplicationContext(), uri);
            // 外部打开的pdf文件按心电报告处理
            if (path.contains("pdf")) {
                toIntent.putExtra("pushType", "ECG");
                toIntent.putExtra("pdfFromSdCard", path);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
