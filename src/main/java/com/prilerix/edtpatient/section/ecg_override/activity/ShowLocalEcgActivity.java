/*
 * Shows an ECG record stored on the device, reusing ShowEcgNewActivity's screen. The record is
 * looked up in the database by the "huid" extra, and its PDF is read from a local path built from
 * its timestamp. Note edits are saved locally, while the read button uploads the record first and
 * then submits through the parent. A refresh listener hands over to ShowEcgNewActivity once the
 * record's huid no longer equals its measure time.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.text.TextUtils;

import app.core.file.ecg.EcgFilePath;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgRecordPresenter;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/ecg/showlocal")
public class ShowLocalEcgActivity extends ShowEcgNewActivity {

    @Override
    public void initData() {
        // initIntent leaves ecgObject null when no record has this huid; the screen closes
        // instead of showing nothing.
        if (ecgObject == null) {
            finish();
            return;
        }
        // The note is copied from the record before showEcg and bindDescription run.
        note = ecgObject.getNote();
        showEcg(ecgObject);
        bindDescription();
    }

    @Override
    protected void showDescription(String des) {
        mTvInputDescribe.setText(des);
        mTvInputEcgDesDate.setText("描述时间 " + ecgObject.getMeasure_time());
    }

    @Override
    public void initIntent() {
        String huid = getIntent().getStringExtra("huid");
        // Null when no stored record matches this huid.
        ecgObject = DbUtils.findFirstByField(RealmPatientEcgObject.class, "huid", huid);
        if (ecgObject != null) {
            ecgObject.getDBChild();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (ecgObject != null) {
            ecgObject.setOnRefreshListener(new RealmPatientEcgObject.OnRefreshListener() {
                @Override
                public void onRefresh(RealmPatientEcgObject ecgObject) {
                    // huid 不再等于测量时间时，改为打开该记录的心电图页面
                    if (!TextUtils.equals(ecgObject.getHuid(), ecgObject.getMeasure_time())) {
                        // The parameter shadows the field, so the check uses the refreshed record;
                        // this screen closes after opening the other one.
                        ShowEcgNewActivity.start(mContext, ecgObject.getHuid());
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void requestDelete() {
        // Only a saved record is removed from the database, but the PDF file is deleted either
        // way, and onRefreshEcg is posted so other screens can reload.
        if (ecgObject.isSaved()) {
            ecgObject.delete();
        }
        String path = EcgFilePath.getPdfSavePath(mContext, ecgObject.getTimestamp());
        FileUtil.deleteFile(path);
        EventBus.getDefault().post(new onRefreshEcg());
        showToastMessage("删除成功！");
        finish();
    }

    @Override
    protected void onReadButtonClick() {
        buildNoteFromChecks();
        ecgObject.setNote(description);
        EcgRecordPresenter presenter = new EcgRecordPresenter(mContext).init();
        ResultCallback2<RealmPatientEcgObject> callback = new ResultCallback2<RealmPatientEcgObject> () {
            @Override
            public void onSuccess(RealmPatientEcgObject result) {
                // The uploaded record replaces the local one, and ecgHuid follows its huid.
                ecgObject = result;
                ecgHuid = ecgObject.getHuid();
                // Calls the parent's submitDescription rather than this class's override, which
                // only saves locally.
                ShowLocalEcgActivity.super.submitDescription(true);
            }
        };
        presenter.uploadRecord(ecgObject, callback);
    }

    @Override
    protected void requestPdf(RealmPatientEcgObject ecgObject) {
        String path = EcgFilePath.getPdfSavePath(mContext, ecgObject.getTimestamp());
        File file = new File(path);
        // Only the local file is used; if it is absent, nothing is shown.
        if (file.exists()) {
            showEcgFile(file);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ecgObject != null) {
            // Mirrors initListener, which registers the listener only when a record exists.
            ecgObject.removeOnRefreshListener();
        }
    }

    @Override
    protected void submitDescription(boolean tagWarn) {
        // tagWarn is ignored; the note is rebuilt from the checks and saved to the local record.
        buildNoteFromChecks();
        ecgObject.setNote(description);
        ecgObject.saveSelf(true);
    }
}
