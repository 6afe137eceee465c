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

/**
 * Shows an ECG record kept on the device, looked up by huid in the local database, with its file
 * read from local storage.
 */
@Route(path = "/main/ecg/showlocal")
public class ShowLocalEcgActivity extends ShowEcgNewActivity {

    @Override
    public void initData() {
        // initIntent leaves mEcgObject null when no record has this huid; the screen closes
        // instead of showing nothing.
        if (mEcgObject == null) {
            finish();
            return;
        }
        mOriginalNote = mEcgObject.getNote();
        loadEcg(mEcgObject);
        initNoteView();
    }

    @Override
    protected void showDescription(String des) {
        mTvInputDescribe.setText(des);
        mTvInputEcgDesDate.setText("描述时间 " + mEcgObject.getMeasure_time());
    }

    @Override
    public void initIntent() {
        String huid = getIntent().getStringExtra("huid");
        mEcgObject = DbUtils.findFirstByField(RealmPatientEcgObject.class, "huid", huid);
        if (mEcgObject != null) {
            mEcgObject.getDBChild();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (mEcgObject != null) {
            mEcgObject.setOnRefreshListener(new RealmPatientEcgObject.OnRefreshListener() {
                @Override
                public void onRefresh(RealmPatientEcgObject ecgObject) {
                    // huid 不再等于测量时间时，改为打开该记录的心电图页面
                    if (!TextUtils.equals(ecgObject.getHuid(), ecgObject.getMeasure_time())) {
                        // Opening the other page and finishing this one keeps a single view of the
                        // record.
                        ShowEcgNewActivity.launch(mContext, ecgObject.getHuid());
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void deleteEcg() {
        // Only a record already in the database is deleted there; the local file is removed either
        // way.
        if (mEcgObject.isSaved()) {
            mEcgObject.delete();
        }
        String path = EcgFilePath.getPdfSavePath(mContext, mEcgObject.getTimestamp());
        FileUtil.deleteFile(path);
        // Sent after the row and file are gone, so listeners see the deletion.
        EventBus.getDefault().post(new onRefreshEcg());
        showToastMessage("删除成功！");
        finish();
    }

    @Override
    protected void saveNote() {
        prepareNote();
        mEcgObject.setNote(mEditedNote);
        EcgRecordPresenter presenter = (EcgRecordPresenter) new EcgRecordPresenter(mContext).init();
        ResultCallback2<RealmPatientEcgObject> callback = new ResultCallback2<RealmPatientEcgObject> () {
            @Override
            public void onSuccess(RealmPatientEcgObject result) {
                // The uploaded record replaces the local one, and mEcgHuid follows its huid.
                mEcgObject = result;
                mEcgHuid = mEcgObject.getHuid();
                onNoteUploaded();
            }
        };
        presenter.uploadRecord(mEcgObject, callback);
    }

    @Override
    protected void openFile(RealmPatientEcgObject ecgObject) {
        String path = EcgFilePath.getPdfSavePath(mContext, ecgObject.getTimestamp());
        File file = new File(path);
        // A missing local file shows nothing.
        if (file.exists()) {
            showEcgFile(file);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the refresh listener so it no longer reaches this finished screen.
        if (mEcgObject != null) {
            mEcgObject.removeOnRefreshListener();
        }
    }

    @Override
    protected void saveNoteLocally(boolean tagWarn) {
        // Saves the edited note to the local record only, without uploading.
        prepareNote();
        mEcgObject.setNote(mEditedNote);
        mEcgObject.saveSelf(true);
    }
}
