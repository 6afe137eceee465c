/*
 * Lets the patient view one ECG image and replace it with a picture from the image selector or the
 * camera, which is then uploaded. On start the arguments decide what is shown: an "image_key"
 * argument becomes a remote URL loaded into mIvContent, and a missing key shows the empty panel.
 * Tapping the add button opens a bottom sheet whose two rows check permissions and start either
 * the selector (request code 2) or the camera (request code 18). onActivityResult turns either
 * result into a File, passing selector images through Luban first, and uploadImage posts it and
 * shows the local copy on success. Tapping the image opens a full-screen viewer.
 */
package com.prilerix.edtpatient.section.ecg_override.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.callback.ImageSaveCallback;
import com.prilerix.framework_common.constant.ApiConstants;
import com.prilerix.framework_common.display.FileUtil;
import com.prilerix.framework_common.display.PermissionUtils;
import com.hyphenate.easeui.ui.EaseMyShowBigImageActivity;
import com.rey.material.app.BottomSheetDialog;
import com.yanzhenjie.permission.PermissionListener;

import me.nereo.multi_image_selector.MultiImageSelector;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.RequestBody;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import rx.schedulers.Schedulers;

public class EcgImageFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.iv_content)
    ImageView mIvContent;
    @InjectView(R.id.iv_add_image)
    ImageView mIvAddImage;

    @InjectView(R.id.tv_noreference)
    TextView mTvNoreference;
    @InjectView(R.id.ll_ecgsimple_empty)
    RelativeLayout mLlEcgsimpleEmpty;

    /**
     * Read from the "image_key" argument; initData appends it to a fixed host prefix to form
     * imageUrl.
     */
    private String imageKey;
    private String imageUrl;
    private BottomSheetDialog photoDialog;
    /**
     * Paths returned by the image selector under "select_result"; the whole list is handed to
     * Luban.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Absolute path of the last uploaded file; onClick falls back to it only when imageUrl is
     * empty.
     */
    private String localPath;

    /**
     * 显示选择照片的dialog
     */
    private void showPhotoDialog() {
        // A new BottomSheetDialog is built on each call and kept in photoDialog so
        // onActivityResult can dismiss it; both rows route their clicks to this fragment's
        // onClick.
        View view = View.inflate(mContext, R.layout.layout_phone_dialog, null);
        view.findViewById(R.id.rl_ask_photo).setOnClickListener(this);
        view.findViewById(R.id.rl_ask_gallary).setOnClickListener(this);
        photoDialog = new BottomSheetDialog(mContext);
        photoDialog.setContentView(view);
        photoDialog.show();
    }

    private void uploadImage(final File file) {
        // The file goes into a single multipart form part named "filename", typed as JPG, and
        // keeps its own file name.
        RequestBody requestBody = RequestBody.create(ApiConstants.MEDIA_TYPE_JPG, file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("filename", file.getName(), requestBody);
        MultipartBody multipartBody = builder.build();
        mApiService.uploadImage(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostOkModel>>(mContext, true,true) {
                    @Override
                    public void onNext(Response<PostOkModel> response) {
                        // Only an HTTP success status counts; on any other status nothing is
                        // changed here, so the empty panel or old image stays as it was.
                        if (response.isSuccessful()) {
                            setEmptyState(false);
                            showToastMessage("上传成功！");
                            // localPath is set only after a successful upload, so a failed upload
                            // leaves the previous value for onClick.
                            localPath = file.getAbsolutePath();
                            Glide.with(EcgImageFragment.this)
                                    .load(localPath)
                                    .into(mIvContent);
                        }
                    }
                });
    }

    private void initData() {
        if (!TextUtils.isEmpty(imageKey)) {
            imageUrl = "http://files.example/" + imageKey;
            Glide.with(this)
                    .load(imageUrl)
                    .error(R.drawable.ease_login_error_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvContent);
        } else {
            // With no key there is nothing to load, so the empty panel with the add button is
            // shown instead.
            setEmptyState(true);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = View.inflate(getActivity(), R.layout.fragment_simple_image, null);
        ButterKnife.inject(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void initListener() {
        mIvContent.setOnClickListener(this);
        mIvAddImage.setOnClickListener(this);
    }

    public void setEmptyState(boolean isEmpty) {
        // Exactly one of the empty panel and the image is visible: true hides the image, false
        // hides the panel.
        mLlEcgsimpleEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mIvContent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //判断有没有传进来数据
        if (getArguments() == null) {
            setEmptyState(true);
        } else {
            // The content is made visible before the key is read; initData then switches back to
            // the empty state if "image_key" is missing or empty.
            setEmptyState(false);
            imageKey = getArguments().getString("image_key");
        }
        // Listeners are attached before initData so both views respond whether or not the empty
        // state ends up shown.
        initListener();
        initData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled picks fall through to the dialog dismissal
        // at the end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    // The selector was started in single() mode, so the list normally holds one
                    // path.
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    String filePath = "filepath from list  " + selectedPaths.get(0);
                    // Every File delivered to the callback's onSuccess(File) is uploaded. onError
                    // shows nothing to the user.
                    Luban.Builder luban =  Luban.with(mContext);
                    luban.load(selectedPaths);
                    // 500 is Luban's size threshold: images smaller than it are passed through
                    // without compression.
                    luban.ignoreBy(500);
                    // Compressed output is written into the same app image directory the camera
                    // branch saves to.
                    luban.setTargetDir(FileUtil.getDirPath("/exampleapp/patient/image/"));
                    luban.setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                    luban.launch();
                }
            } else if (requestCode == 18) {
                // Request code 18 is the camera; when the result carries no Uri, the Bitmap in the
                // "data" extra is used.
                if (data.getData() == null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    try {
                        // The file name is the current time in milliseconds plus ".jpg", which
                        // keeps successive captures apart.
                        final File file = new File(FileUtil.getFilePath("/exampleapp/patient/image/", System.currentTimeMillis() + ".jpg"));
                        // Upload starts only from onSuccess, after the bitmap is written; a failed
                        // save shows its message and uploads nothing.
                        FileUtil.saveBitmap(file, bitmap, new ImageSaveCallback() {
                            @Override
                            public void onFailure(String msg) {
                                showToastMessage(msg);
                            }

                            @Override
                            public void onSuccess() {
                                uploadImage(file);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        showToastMessage(e.getMessage());
                    }
                }
            }
        }
        // Runs for every result, including cancels, so the bottom sheet closes if it is still
        // showing when the user returns.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_image:
                showPhotoDialog();
                break;
            case R.id.iv_content:
                // A remote imageUrl takes precedence; the local path is used only when no remote
                // URL was built and the file still exists on disk. The two cases pass different
                // extra keys, "remotepath" and "localUrl".
                if (!TextUtils.isEmpty(imageUrl)) {
                    Intent intent = new Intent(mContext, EaseMyShowBigImageActivity.class);
                    intent.putExtra("remotepath", imageUrl);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    Intent intent = new Intent(mContext, EaseMyShowBigImageActivity.class);
                    intent.putExtra("localUrl", localPath);
                    startActivity(intent);
                }
                break;
            case R.id.rl_ask_photo:
                // Row rl_ask_photo needs storage access (request code 200) and opens the
                // single-image selector without a camera tile; when requestPermissions reports the
                // permissions are not yet granted, the click ends here and the selector opens only
                // on a later tap.
                if (!PermissionUtils.requestPermissions(this, 200, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    return;
                }
                //从相册中选择
                MultiImageSelector.create().single().showCamera(false)
                        .start(this, 2);
                break;
            case R.id.rl_ask_gallary:
                // Row rl_ask_gallary needs the camera permission (request code 100) and starts the
                // system capture intent, with the same early return when permission is missing.
                if (!PermissionUtils.requestPermissions(this, 100, Manifest.permission.CAMERA)) {
                    return;
                }
                //拍照获取图片
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 18);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant needs no follow-up here because onClick opened nothing; the user taps the row
        // again.
        PermissionUtils.handlePermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                // 申请成功。
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 申请失败。
                //弹出对话框
                String message = "";
                // Codes match those in onClick: 100 picks the camera message and 200 the photo
                // message, while any other code keeps the empty message before the settings dialog
                // opens.
                switch (requestCode) {
                    case 100:
                        message = getResources().getString(R.string.request_camera_message);
                        break;
                    case 200:
                        message = getResources().getString(R.string.request_photo_message);
                        break;
                }
                PermissionUtils.showSettingDialog(mContext, requestCode, deniedPermissions, message);
            }
        });
    }
}
