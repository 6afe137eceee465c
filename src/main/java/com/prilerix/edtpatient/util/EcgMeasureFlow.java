/*
 * Drives an ECG measurement. dispatchEcgMeasure first makes sure the external measuring app is
 * installed and recent enough for driver users. startEcg then picks who is measured,
 * startMeasureFlow may show a guide page, and openEcgMeasure builds the UserInfo and either
 * launches the external app or routes to the in-app screen. The chosen person lives in the static
 * selectedMember, which selection writes and buildUserInfo reads, so selection must happen before
 * openEcgMeasure. The APK download keeps its DownloadManager and id in static fields that
 * isDownloadNotRunning polls. Separate helpers upload an ECG file and check runtime permissions.
 */
package com.prilerix.edtpatient.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.update.CheckUpdateCallback;
import com.prilerix.edtpatient.core.update.DownloadInfo;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.aboutme.users.InsertManagrActivity;
import com.prilerix.edtpatient.section.ecg_override.EcgFileUtils;
import com.prilerix.edtpatient.section.equipment.activity.MeasureGuideActivity;
import com.prilerix.edtpatient.section.equipment.fragment.MemberSelectDialogFragment;
import com.prilerix.edtpatient.section.visitor.MeasureVisitorGuideActivity;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.user.UserInfo;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.AgeUtils;
import com.prilerix.framework_common.display.AliveEcgLauncher;
import com.prilerix.framework_common.display.AppUtil;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_common.display.FileUtil;
import com.prilerix.framework_common.display.NameUtil;
import com.prilerix.framework_common.display.ToastUtil;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import retrofit2.Response;

/**
 * ECG 测量流程：成员选择 → 测量指引 → 启动测量；以及测量应用的下载与心电文件上传。
 */
public class EcgMeasureFlow {

    /**
     * Set only by downloadEcgApk; while downloadId is still 0, isDownloadNotRunning reports that
     * nothing is running.
     */
    private static DownloadManager downloadManager;
    private static long downloadId;
    /**
     * Uploads through the activity's API service. When the response has a body, it opens the ECG
     * display route for the returned huid marked unread. Exceptions raised while setting up the
     * upload are only logged.
     */
    private static void postEcgFile(File file, EhcapBaseActivity activity) {

        try {
            EcgFileUtils
                    .uploadEcg(file, activity.mApiService)
                    .subscribe(new ApiSubscriber<Response<RealmPatientEcgObject>>(activity, true, true) {
                        @Override
                        public void onNext(Response<RealmPatientEcgObject> objectResponse) {
                            RealmPatientEcgObject body = objectResponse.body();
                            if (body == null) {
                                return;
                            }
                            MeasureRouter.buildRoute("/main/ecg/show")
                                    .withString("huid", body.getHuid())
                                    .withBoolean("isRead", false)
                                    .navigation();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the guide page only when personal detection is off, measure_guide is on (true when
     * never set) and the device is not Bluetooth; every other case measures at once. Example:
     * detection false, guide true, non-Bluetooth opens MeasureGuideActivity.
     */
    private static void startMeasureFlow(EhcapBaseActivity activity){

        // 个人检测
        boolean detection = PreferenceUtils.getBoolean2(activity, "detection");
        // 测量指引页面开关
        boolean measureGuide = PreferenceUtils.getBooleanDefaultTrue(activity, "measure_guide");

        // 非个人检测且开启了指引时，打开指引页面
        if (!detection && measureGuide) {
            // 蓝牙设备直接进入测量
            if (isBtDevice(activity)) {
                startEcgMeasure(activity);
            } else {
                MeasureGuideActivity.start(activity);
            }
        } else {
            startEcgMeasure(activity);
        }
    }


    /**
     * 是否使用数据驱动
     */
    public static boolean isUseDriver(EhcapBaseActivity activity) {
        // Starts false, so any exception while reading the user bean yields false instead of
        // propagating.
        boolean useDriver = false;
        try {
            useDriver = activity.mUser.getBean().isUse_driver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return useDriver;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void downloadEcgApk(EhcapBaseActivity activity) {
        // If read or write storage is missing, a permission request goes out and nothing is
        // downloaded; the download starts only on a later call once both are granted.
        if (StoragePermissionUtil.requestStoragePermissions(activity, CheckUpdateCallback.requestCode))
            return;
        try {
            // Removes the file at AppConstant.F_ECG_APK before a new download is queued.
            FileUtil.deleteFile(AppConstant.F_ECG_APK);
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse("https://download.vendor.example/download/app"));
            request.allowScanningByMediaScanner();
            request.setDestinationInExternalPublicDir("downloads", "ECG.apk");
            request.setTitle("ECG");
            request.setDescription("正在下载ECG");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The id is kept here for isDownloadNotRunning and is also stored, with the name, in
            // DownloadInfo.ID.
            downloadId = downloadManager.enqueue(request);
            DownloadInfo.ID.setDownloadId(downloadId);
            DownloadInfo.ID.setApkName("ECG");
            activity.showToastMessage("开始下载ECG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exhibition mode with the agreement already shown, or personal detection, skips the picker
     * and measures the account holder. Otherwise the picker appears when more than one member is
     * stored or visitor_show is on. The condition groups as (members != null && size > 1) ||
     * visitorShow, so one stored member with visitor_show off measures the holder directly.
     */
    private static void chooseMemberAndStart(EhcapBaseActivity activity) {
        // 先进行成员选择
        boolean exhibition = PreferenceUtils.getBoolean2(activity, "exhibition");
        boolean visitorGuideShowed = EhcPatientApplication.getInstance().isAgreementShown;
        boolean detection = PreferenceUtils.getBoolean2(activity, "detection");
        if (exhibition) {
            EhcPatientApplication.getInstance().hasInitialized = true;
        }
        if ((exhibition && visitorGuideShowed) || detection) {
            // Clearing the flag means the next call in exhibition mode, unless the agreement is
            // shown again, goes through the member checks below.
            EhcPatientApplication.getInstance().isAgreementShown = false;
            selectedMember = null;
            startMeasureFlow(activity);
            return;
        }
        List<UserMemberModel> members = DbUtils.findAll(UserMemberModel.class);
        boolean visitorShow = PreferenceUtils.getBoolean2(activity, "visitor_show");
        if (members != null && members.size() > 1 || visitorShow) {
            MemberSelectDialogFragment fragment = new MemberSelectDialogFragment();
            fragment.show(activity.getSupportFragmentManager(), "member");
            fragment.setOnItemClickListener(new MemberSelectDialogFragment.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, String memberType) {
                    // Lower-casing lets the NORMAL enum name match "normal"; a type that matches
                    // no case does nothing.
                    switch (memberType.toLowerCase()) {
                        case "normal":
                            // pos indexes straight into the members list loaded above, so the
                            // dialog's rows must follow the order DbUtils.findAll returns, with
                            // row 0 as the account holder.
                            if (pos == 0) {
                                // 本人
                                selectedMember = null;
                            } else {
                                // 家庭成员
                                selectedMember = members.get(pos);
                            }
                            startMeasureFlow(activity);
                            break;
                        case "guest":
                            // 游客模式
                            MeasureVisitorGuideActivity.start(activity);
                            break;
                        case "add":
                            // 添加成员
                            InsertManagrActivity.start(activity, 80);
                            break;
                    }
                }
            });
        } else {
            selectedMember = null;
            startMeasureFlow(activity);
        }

    }

    /**
     * Reads the flag with no guard, unlike isUseDriver, so a null user bean throws. startEcgSafely
     * catches that only on its direct call path, not from dispatchEcgMeasure or the picker's click
     * callback.
     */
    private static boolean isBtDevice(EhcapBaseActivity activity) {

        return activity.mUser.getBean().isBT();
    }

    @NonNull
    private static UserInfo buildUserInfo(EhcapBaseActivity activity) {
        EhPatientDetail patient = EhcPatientApplication.getInstance().getPatient().getBean();
        UserInfo userInfo = new UserInfo();
        try {
            userInfo.setEmail(patient.getHuid().toLowerCase()+ "@patients.example");// email : huid
            userInfo.setSmoker(0);// 是否吸烟
            userInfo.setPassword(patient.getChat_password());
            userInfo.setRegister(PreferenceUtils.getBoolean2(activity, "isFrist"));
            userInfo.setType(UserMemberModel.MEMBER_TYPE.NORMAL.name());// Normal
            if (selectedMember == null) {// 默认情况
                userInfo.setHuid(patient.getHuid());// huid
                // In driver mode the dob is the parsed birthday passed through addToDate(1, …) and
                // the name is formatted and lower-cased; otherwise the plain parsed date and the
                // raw name are used.
                if (isUseDriver(activity)) {
                    if (!TextUtils.isEmpty(patient.getBirthday())) {
                        userInfo.setDob(DateUtil2.addToDate(1,DateUtil2.parseDate(patient.getBirthday(),"")).getTime());
                    }
                    userInfo.setName(NameUtil.formatName(patient.getName()).toLowerCase());// name
                } else {
                    if (!TextUtils.isEmpty(patient.getBirthday())) {
                        userInfo.setDob(DateUtil2.parseDate(patient.getBirthday(),"").getTime());// birthday
                    }
                    userInfo.setName(patient.getName());// name
                }
                userInfo.setBirthdary(patient.getBirthday());// birthdary
                userInfo.setMale(AgeUtils.parseSex(patient.getSex()));// sex
                userInfo.setHeight(patient.getHeight());// height
                userInfo.setWeight(patient.getWeight());// weight

                PreferenceUtils.setString(activity.getApplicationContext(), "member_id", patient.getHuid());
            } else {
                userInfo.setHuid(selectedMember.getHuid());// huid
                // Same driver-mode rules as for the account holder above.
                if (isUseDriver(activity)) {
                    if (!TextUtils.isEmpty(selectedMember.getBirthday())) {
                        userInfo.setDob(DateUtil2.addToDate(1,DateUtil2.parseDate(selectedMember.getBirthday(),"")).getTime());
                    }
                    userInfo.setName(NameUtil.formatName(selectedMember.getName()).toLowerCase());
                } else {
                    if (!TextUtils.isEmpty(selectedMember.getBirthday())) {
                        userInfo.setDob(DateUtil2.parseDate(selectedMember.getBirthday(),"").getTime());
                    }
                    userInfo.setName(selectedMember.getName());// name
                }
                userInfo.setBirthdary(selectedMember.getBirthday());// birthdary
                userInfo.setMale(AgeUtils.parseSex(selectedMember.getSex()));// sex
                // Serial is set only for members, and the member's own type replaces the NORMAL
                // default set earlier.
                userInfo.setSerial(selectedMember.getSerial());// serial
                userInfo.setType(selectedMember.getMember_type());

                PreferenceUtils.setString(activity.getApplicationContext(), "member_id", selectedMember.getHuid());

                // Member height and weight are text and are parsed only when non-empty.
                // Non-numeric text is skipped for that field only.
                if (!TextUtils.isEmpty(selectedMember.getHeight())) {
                    try {
                        userInfo.setHeight(Float.valueOf(selectedMember.getHeight()));// height
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(selectedMember.getWeight())) {
                    try {
                        userInfo.setWeight(Float.valueOf(selectedMember.getWeight()));// weight
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Every exception raised synchronously from member selection through launch is caught here and
     * shown as a toast of its message, or an empty toast when it has none.
     */
    public static void startEcgSafely(EhcapBaseActivity activity) {
        try {
            chooseMemberAndStart(activity);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
        }
    }

    /**
     * 开始ECG测量流程
     * @param activity  注意，这里强制了activity参数是{@link EhcapBaseActivity}的子类
     */
    public static void startEcg(EhcapBaseActivity activity) {
        startEcgSafely(activity);
    }

    public static void startEcgMeasure(EhcapBaseActivity activity) {
        // Passes start=false, which the in-app route receives as its start extra; it is not passed
        // to the external app.
        openEcgMeasure(activity, false);
    }

    /**
     * 管理启动外部ALIVE心电检测
     */

    public static void dispatchEcgMeasure(EhcapBaseActivity mActivity) {
        //如果是蓝牙设备直接进入测量 否则出现弹框
        if (isBtDevice(mActivity) || !isUseDriver(mActivity)) {
            // Bluetooth devices and non-driver users skip the install check and go straight to
            // member selection.
            startEcg(mActivity);
            return;
        }
        // 是否安装心电检测程序
        if (!isAliveEcgInstalled(mActivity)) {
            // 弹出下载窗口
            runInstallCheck(mActivity, 1);
            return;
        }
        // Checked only after the app is known to be installed. Type 1 (install) and type 2
        // (update) reach DownloadPermissionCallback, where only type 2 still measures after a
        // decline.
        if (isAliveEcgOutdated(mActivity)) {
            // 弹出更新窗口
            runInstallCheck(mActivity, 2);
            return;
        }
        startEcg(mActivity);
    }

    public static void runInstallCheck(EhcapBaseActivity mActivity, int type) {
        // The task shows toasts and a dialog, so it is posted to the UI thread; when called from
        // the UI thread it runs at once.
        mActivity.runOnUiThread(new DownloadInstallTask(mActivity, type));
    }

    /**
     * 判断AliveEcg是否过期
     *
     * @param mActivity 获取包信息
     * @return 是否过期
     */
    private static boolean isAliveEcgOutdated(EhcapBaseActivity mActivity) {
        // Called only after the install check in dispatchEcgMeasure.
        int versionCode = AppUtil.getVersionCode(mActivity, "com.alivecor.aliveecg");
        return versionCode < 93;
    }

    public static void openEcgMeasure(EhcapBaseActivity activity, boolean start) {
        // buildUserInfo runs first and reads selectedMember, so selection must already have set
        // it; the analytics event is logged in both branches.
        UserInfo userInfo = buildUserInfo(activity);
        if (isUseDriver(activity)) {
            // 使用数据驱动时调起外部AliveECG应用测量
            AliveEcgLauncher.launchApp("com.alivecor.aliveecg", activity, userInfo);
        } else {
            MeasureRouter.resolveMeasureRoute(activity)
                    .withSerializable("info", userInfo)
                    .withBoolean("start", start)
                    .navigation();
        }
        MobclickAgent.onEvent(activity, "p_measure_ecg");
    }

    static boolean isDownloadNotRunning() {
        // Only pending, running or paused return false. No stored id, no manager, a failed or
        // finished download, or status -1 all count as not running. Example: just after enqueue
        // the status is pending, so DownloadInstallTask shows a toast instead of a second dialog.
        if (downloadId != 0L) {
            DownloadManager dm = downloadManager;
            if (dm != null) {
                int downloadStatus = queryDownloadStatus(dm, downloadId);
                switch (downloadStatus) {
                    case DownloadManager.STATUS_RUNNING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                        return false;
                    case DownloadManager.STATUS_FAILED:
                    case DownloadManager.STATUS_SUCCESSFUL:
                        return true;
                }
            }
        }
        return true;
    }

    public static int queryDownloadStatus(DownloadManager dm, long downloadId) {
        // Stays -1 when the cursor is null or has no row, as once the download is no longer in
        // DownloadManager; the cursor is closed in finally either way.
        int mDownloadStatus = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = dm.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    mDownloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return mDownloadStatus;
    }

    /**
     * 存储、电话状态权限未全部授予时需要申请（Android 6.0及以上）
     */
    public static boolean needRequestPermission(Context context) {
        // Below API 23 this is always false; on 23 and later it is true when either write storage
        // or read phone state is missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !(isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * 测量需要的录音权限是否已授予
     */
    public static boolean hasPermission(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // Asks only for RECORD_AUDIO; the result reaches the activity's onRequestPermissionsResult
        // under the given code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAliveEcgInstalled(Context context) {
        // The app counts as installed when package info for its package is non-null.
        return AppUtil.getPackageInfo(context, "com.alivecor.aliveecg") != null;
    }


    public static void uploadEcgReport(File file, EhcapBaseActivity activity) {
        String fileName = file.getName();
        // The match is case-sensitive, so report.PDF is rejected with a toast and nothing is
        // uploaded.
        if (fileName.contains("ecg") || fileName.contains("pdf")) {
        } else {
            activity.showToastMessage("文件名中不包含ecg及pdf信息");
            return;
        }
        postEcgFile(file, activity);
        new Thread(() -> {
            while (true) {
                SystemClock.sleep(500);
                System.out.println("is running");
                break;
            }
        })
        .start();
    }

    /**
     * null means the account holder. Being public and static, a choice stays until the next
     * selection overwrites it.
     */
    public static UserMemberModel selectedMember;
}
