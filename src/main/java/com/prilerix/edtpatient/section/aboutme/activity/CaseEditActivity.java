/*
 * Reuses the new-case screen to edit an existing patient case record. start passes the case as the
 * 'data' extra, and initIntent reads it back. initData fills the visit date, diagnosis and
 * existing images from the case, and uploadCase sends the edited fields to updateCase under the
 * case's huid. On success the screen returns RESULT_OK, which CaseListActivity uses to reload its
 * list.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_common.bean.common.PatientCaseBean;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.common.tag.TagFileView;
import com.prilerix.framework_model.patient.http.HttpConfig;


import java.io.File;
import java.util.concurrent.ExecutionException;


import retrofit2.Response;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import rx.schedulers.Schedulers;

public class CaseEditActivity extends CaseNewActivity {

    public static void start(EhcapBaseActivity context, PatientCaseBean patientCase, int requestCode) {
        Intent intent = new Intent(context, CaseEditActivity.class);
        intent.putExtra("data", patientCase);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void uploadCase() {

        // The request always carries an 'images' part, which is empty text when no images are
        // selected.
        if (TextUtils.isEmpty(imageNames)) {
            requestParams.put("images", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, ""));
        } else {
            // Otherwise the last character is dropped; for example, a 12-character string is sent
            // as its first 11 characters.
            String images = imageNames.substring(0, imageNames.length() - 1);
            requestParams.put("images", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, images));
        }

        // 更新记录
        mApiService.updateCase(patientCase.getHuid(), requestParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientCaseBean>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<PatientCaseBean> response) {
                        showToastMessage("修改成功");
                        // RESULT_OK is what makes the calling list reload before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();

        // Without a case from initIntent, the form stays as CaseNewActivity left it.
        if (patientCase == null) return;

        if (!TextUtils.isEmpty(patientCase.getAdmit_date())) {
            // The server date Y年M月D日 becomes Y-M-D: 年 and 月 both turn into hyphens and 日 is
            // removed.
            String date = patientCase.getAdmit_date().replace("年", "-").replace("月", "-").replace("日", "");
            mEtVisitDate.setText(date);
        }
        if (!TextUtils.isEmpty(patientCase.getAdmit_diag())) {
            mEtDiagnoseResult.setText(patientCase.getAdmit_diag());
        }

        if (patientCase.getImages() != null && !patientCase.getImages().isEmpty()) {
            // Each image name is downloaded and turned into a tag view on the io thread, because
            // Glide's get() blocks until the file is ready; the views are then added on the main
            // thread.
            Observable.from(patientCase.getImages())
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, ImageTagFileView>() {
                        @Override
                        public ImageTagFileView call(String imageName) {
                            try {
                                final File file = Glide.with(mContext).load(HttpConfig.url("http://image-bucket.example/" + imageName))
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                if (file.exists()) {
                                    // The path is added only once, so a name that maps to an
                                    // already listed cache file does not duplicate it.
                                    if (!selectedImagePaths.contains(file.getAbsolutePath())) {
                                        selectedImagePaths.add(file.getAbsolutePath());
                                    }
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    UserDataBean userDataBean = new UserDataBean();
                                    userDataBean.mFile = file;
                                    userDataBean.imageName = imageName;
                                    // The current time in milliseconds, as text, becomes this
                                    // tag's huid.
                                    userDataBean.huid = System.currentTimeMillis() + "";
                                    ImageTagFileView imageTagFileView = new ImageTagFileView(mContext, userDataBean, bitmap);
                                    imageTagFileView.setListener(new TagFileView.TagFileListener() {
                                        @Override
                                        public void onRemoved() {
                                            // Removing the tag also drops its file from
                                            // selectedImagePaths, which keeps the two in step.
                                            selectedImagePaths.remove(file.getAbsolutePath());
                                        }
                                    });
                                    return imageTagFileView;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                            // A failed download, an interrupt or a missing file yields null, which
                            // onNext skips, so one bad image does not stop the rest.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<ImageTagFileView>() {
                        @Override
                        public void onNext(ImageTagFileView imageTagFileView) {
                            if (imageTagFileView != null) {
                                mFlImage.addView(imageTagFileView);
                                // The image buttons are refreshed after each added view rather
                                // than once at the end.
                                refreshImageButtons();
                            }
                        }
                    });
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // initData returns early when this is null, so a missing extra leaves the form unfilled.
        patientCase = (PatientCaseBean) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置标题
        mCtvTitle.setTitleText("编辑病历");
        // 设置主按钮文本
        mBtnSubmit.setText("确认修改");
    }
}
