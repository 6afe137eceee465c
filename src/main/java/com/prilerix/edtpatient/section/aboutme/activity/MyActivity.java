/*
 * Shows the logged-in patient's profile page with name, phone and avatar, plus rows that open
 * editing screens. Tapping the avatar opens a photo dialog that checks camera or storage
 * permission before taking or picking a picture. The chosen image comes back through
 * onActivityResult and PhotoResultHandler and is uploaded by uploadAvatar as a multipart POST.
 * After a 200 reply the patient detail is fetched again, its update time stored, the session saved
 * and the registered pages refreshed. The activity adds itself to the application's page list in
 * onCreate, removes itself in onDestroy, and implements ChatUpdateListener so onUpdate can reload
 * the avatar.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.session.ChatUpdateListener;
import com.prilerix.edtpatient.util.FileUtils;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.photo.PhotoResultHandler;
import com.prilerix.edtpatient.section.appendinfo.DangerContractActivity;
import com.prilerix.edtpatient.section.appendinfo.MyEditableInfoDetailActivity;
import com.prilerix.edtpatient.ui.contract.ContractFooterStub;
import com.prilerix.edtpatient.ui.contract.PhotoDialog;
import com.prilerix.framework_common.display.ImagePicker2;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.api.MediaTypes;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.framework_model.patient.utils.PermissionHelper;
import com.prilerix.framework_model.patient.http.HttpConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import okhttp3.MultipartBody;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import rx.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.EventBus;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import rx.schedulers.Schedulers;


public class MyActivity extends EhcapBaseActivity implements View.OnClickListener,ChatUpdateListener{
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.rl_my_icon)
    RelativeLayout mRlMyIcon;
    @InjectView(R.id.tv_my_name)
    TextView mTvMyName;
    @InjectView(R.id.tv_my_phone)
    TextView mTvMyPhone;
    @InjectView(R.id.tv_my_tag_head)
    TextView mTvMyTagHead;
    @InjectView(R.id.tv_my_tag_name)
    TextView mTvMyTagName;
    @InjectView(R.id.tv_my_tag_phone)
    TextView mTvMyTagPhone;
    @InjectView(R.id.iv_patient_icon)
    RoundedImageView mIvPatientIcon;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;

    @InjectView(R.id.rl_myinfo_brief)
    RelativeLayout mRlMyinfoBrief;
    @InjectView(R.id.rl_myinfo_edu)
    RelativeLayout mRlMyinfoEdu;
    @InjectView(R.id.rl_myinfo_des)
    RelativeLayout mRlMyinfoDes;
    @InjectView(R.id.rl_myinfo_location)
    RelativeLayout mRlMyinfoLocation;
    @InjectView(R.id.rl_myinfo_qrcode)
    RelativeLayout mRlMyinfoQrcode;

    @InjectView(R.id.tv_myinfo_tag_bg)
    TextView mTvMyinfoTagBg;
    @InjectView(R.id.tv_myinfo_tag_des)
    TextView mTvMyinfoTagDes;
    @InjectView(R.id.tv_myinfo_tag_reward)
    TextView mTvMyinfoTagReward;

    @InjectView(R.id.et_p_detail_sortgroup)
    EditText mEtPDetailSortgroup;
    @InjectView(R.id.et_p_detail_bookmark)
    EditText mEtPDetailBookmark;
    @InjectView(R.id.ll_p_detail_comment)
    RelativeLayout mLlPDetailComment;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    /**
     * Holds the most recent photo dialog; each call to showPhotoPicker replaces it with a new one.
     */
    private PhotoDialog photoPickerDialog;


    /**
     * Applied last in onCreate, so these three views take the font27 color whatever the layout
     * sets.
     */
    private void applyTextColors() {
        mTvMyName.setTextColor(getResources().getColor(R.color.font27));
        mTvMyPhone.setTextColor(getResources().getColor(R.color.font27));
        mTvMyTagHead.setTextColor(getResources().getColor(R.color.font27));
    }

    /**
     * Every profile row and the avatar area route to onClick, which picks the action by view id.
     */
    private void initListener() {
        mRlMyIcon.setOnClickListener(this);
        mRlMyinfoBrief.setOnClickListener(this);
        mRlMyinfoEdu.setOnClickListener(this);
        mRlMyinfoDes.setOnClickListener(this);
        mRlMyinfoLocation.setOnClickListener(this);
        mRlMyinfoQrcode.setOnClickListener(this);
    }

    /**
     * Only the phone read is guarded. An exception there is printed, and the phone view keeps its
     * layout text.
     */
    private void initView() {
        new File(FileUtils.getExternalStoragePath(), "icon.jpg");

        mTvMyName.setText(mUser.getBean().getName());
        try {
            mTvMyPhone.setText("" + mUser.getBean().getPhone());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to AvatarLoader with the current user bean, this activity and the round image
     * view. It is called once in onCreate and again on each onUpdate.
     */
    public void loadPatientIcon() {
        AvatarLoader.loadPatientAvatar(mUser.getBean(), this, mIvPatientIcon);
    }


    /**
     * Posts the reload onto the UI thread, so onUpdate may be called from any thread.
     */
    @Override
    public void onUpdate() {
        MyActivity.this.runOnUiThread(()->loadPatientIcon());
    }

    /**
     * The request codes, 100 for the camera and 200 for storage, must match the branches in
     * onRequestPermissionsResult. When checkPermissions returns false, the camera or gallery
     * action is not started.
     */
    public void showPhotoPicker() {
        photoPickerDialog = new PhotoDialog(this, 0) {

            @Override
            public void onCameraClicked() {
                if (!PermissionHelper.checkPermissions(MyActivity.this, 100, Manifest.permission.CAMERA)) {
                    return;
                }
                ImagePicker2.takePhoto(MyActivity.this);
            }

            @Override
            public void onPhotoClicked() {
                if (!PermissionHelper.checkPermissions(MyActivity.this, 200,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    return;
                }
                ImagePicker2.pickFromGallery(MyActivity.this);
            }
        };
        photoPickerDialog.show();
    }

    /**
     * The passed context is cast to EhcapBaseActivity for its loading indicator, OkHttp client,
     * API service, user and application. Any other Context type throws ClassCastException.
     */
    public void uploadAvatar(File file, Context contenxt) {
        {
            EhcapBaseActivity context= (EhcapBaseActivity) contenxt;
            context. showLoading();
            // The file goes into one form part named filename with the fixed file name temp.jpg,
            // whatever its local name is.
            RequestBody body = RequestBody.create(MediaTypes.imageType, file);
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
            requestBuilder.setType(MultipartBody.FORM);
            requestBuilder.addFormDataPart("filename", "temp.jpg", body);

            MultipartBody requestBody = requestBuilder.build();

            Request.Builder customerBuilder = new Request.Builder();
            customerBuilder.url(HttpConfig.url("https://api.patient-service.example/account/image/"));
            customerBuilder.post(requestBody);
            Request request = customerBuilder.build();

            // Both callbacks hide the loading indicator, so it clears on every outcome.
            context.mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    ((EhcapBaseActivity) contenxt).hideLoading();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ((EhcapBaseActivity) contenxt).hideLoading();
                    // The body is closed unread. The status code comes from the response line, so
                    // it stays available for the check below.
                    response.body().close();
                    // Only status 200 triggers the refresh; any other status, including other 2xx
                    // codes, ends silently.
                    if (response.code()==200){
                        // Fetches the full patient detail on the io scheduler and handles it on
                        // the main thread. The new update_time is copied into the current user
                        // bean. Then, in that order, PatientSession.saveCurrentPatient runs,
                        // refreshPages is called on the application, and a ContractFooterStub
                        // event is posted on the default EventBus. Errors are only printed.
                        context.mApiService.getPatientDetail("full")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(ehPatientDetailResponse -> {
                                    context.mUser.getBean().setUpdate_time(ehPatientDetailResponse.body().getUpdate_time());
                                    PatientSession.saveCurrentPatient();
                                    context.mApplication.refreshPages();
                                    EventBus.getDefault().post(new ContractFooterStub());
                                    showToastMessage("上传成功");
                                }, Throwable::printStackTrace);
                    }
                }
            });
        }
    }




    /**
     * A fresh PhotoResultHandler is created for each result. Its onImagePathReady override is
     * where a taken or picked image path arrives, and it uploads that file with this activity as
     * the context.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new PhotoResultHandler(this) {
            @Override
            protected void onImagePathReady(String imagePath) {
                uploadAvatar(new File(imagePath), MyActivity.this);
            }
        }.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each row starts its own screen. The avatar area opens the photo dialog instead, and
     * QRCodeCardActivity is started through its static start method with mContext.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_icon:
                showPhotoPicker();
                return;
            case R.id.rl_myinfo_brief://个人信息
                startActivity(new Intent(this, MyEditableInfoDetailActivity.class));
                return;
            case R.id.rl_myinfo_des:
                startActivity(new Intent(this, DangerContractActivity.class));
                return;
            case R.id.rl_myinfo_edu://自我介绍
                startActivity(new Intent(this, SelfIntroduceActivity.class));
                return;
            case R.id.rl_myinfo_location:
                startActivity(new Intent(this, AdressActivity.class));
                return;
            case R.id.rl_myinfo_qrcode://二维码
                QRCodeCardActivity.start(mContext);
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_aboutme_mydeatail);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("我");
        // Registers this page in the list held by the same application object whose refreshPages
        // runs after a successful upload. onDestroy removes it, so the list does not keep a
        // destroyed activity.
        mApplication.getPages().add(this);
        initView();
        initListener();
        loadPatientIcon();
        applyTextColors();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.getPages().remove(this);
    }

    /**
     * CameraStoragePermissionHelper sees every result first. Then code 100 checks CAMERA and code
     * 200 checks only WRITE_EXTERNAL_STORAGE, showing a toast when that permission was not
     * granted. Other codes reach only the helper and the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraStoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
        if (requestCode == 100) {
            if (!acceptPermission(Manifest.permission.CAMERA, permissions, grantResults)) {
                showToastMessage("您未授权使用相机权限，该功能无法使用！");
            }
        } else if (requestCode == 200) {
            if (!acceptPermission(Manifest.permission. WRITE_EXTERNAL_STORAGE,permissions,grantResults)){
                showToastMessage("您未授权使用读写权限，该功能无法使用！");
            }
        }
    }
}
