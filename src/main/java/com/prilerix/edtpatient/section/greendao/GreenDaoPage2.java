/*
 * Collects the patient, history, demand and images for a visit order. Tapping the patient row
 * opens PatientActivity, and its result fills visitorModel and the shown name. The two speech
 * icons dictate into the history and demand fields. The flow layout holds image tags followed by
 * an add and a delete button. The add button opens a bottom sheet whose options start either the
 * camera (request 18) or a multi-image selector (request 2). Each accepted image becomes a tag,
 * its file goes into OrderActivity's selectedFiles and its source path into imagePaths, and a
 * tag's delete listener removes both entries.
 */
package com.prilerix.edtpatient.section.greendao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.SpeechInputHelper;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.section.doctor.DelButtonView;
import com.prilerix.edtpatient.util.FileUtils;
import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_common.callback.ImageSaveCallback;
import com.prilerix.framework_common.display.FileUtil;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_model.common.tag.AddButtonView;
import com.prilerix.framework_model.common.tag.AddButtonBean;
import com.prilerix.framework_model.common.tag.DelButtonBean;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.common.tag.TagFileView;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;
import com.rey.material.app.BottomSheetDialog;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registered as the click listener only for the two options of the photo bottom sheet; the other
 * views get their own listeners in initListener.
 */
public class GreenDaoPage2 extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.tv_patient_name)
    TextView mTvPatientName;
    @InjectView(R.id.ll_patient)
    LinearLayout mLlPatient;
    @InjectView(R.id.iv_speech_history)
    ImageView mIvSpeechHistory;
    @InjectView(R.id.et_patient_history)
    EditText etPatientHistory;
    @InjectView(R.id.iv_speech_demand)
    ImageView mIvSpeechDemand;
    @InjectView(R.id.et_patient_demand)
    EditText mEtPatientDemand;
    @InjectView(R.id.flow)
    FlowLayout mFlow;

    /**
     * Patient returned by PatientActivity under request 1; while it is null the patient screen
     * opens with only the shown name.
     */
    VisitorModel visitorModel;
    /**
     * Paths from the latest selector result, cut down to those not yet in imagePaths before they
     * are compressed.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Latest photo-source bottom sheet, kept so onActivityResult can close it once the camera or
     * selector returns.
     */
    private BottomSheetDialog dialog;
    /**
     * Same list object as OrderActivity.selectedFiles, bound in onActivityCreated; GreenDaoPage3
     * reads it to show the images.
     */
    private ArrayList<File> selectedFiles;
    private File photoFile;

    //添加、删除按钮
    private AddButtonView addButton;
    private DelButtonView delButton;

    /**
     * Absolute paths of images already added, as the selector gave them (a photo's own file). They
     * are used to skip re-selected images, to enforce the limit of 9, and as the selector's
     * preselection.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.greendao_page_2, null);
        ButterKnife.inject(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // selectedFiles belongs to OrderActivity, and only this page adds to it. Its files are
        // taken out together with the local path list, since their views are gone.
        ButterKnife.reset(this);
        if (imagePaths != null) {
            if (selectedFiles != null) {
                selectedFiles.clear();
            }
            imagePaths.clear();
        }
    }

    /**
     * The add button is the only entry to the photo dialog; a new button is built each time the
     * flow buttons are rebuilt.
     */
    private void addAddButton() {
        addButton = new AddButtonView(mContext, new AddButtonBean());
        addButton.setOnClickListener(view -> showPhotoDialog());
        mFlow.addView(addButton);
    }

    private void addDelButton() {
        delButton = new DelButtonView(mContext, new DelButtonBean());
        mFlow.addView(delButton);
    }

    private void addFlowButtons() {
        addAddButton();
        addDelButton();
    }

    /**
     * New image tags are appended at the end of the flow, so both buttons are removed and appended
     * again to keep them after the images.
     */
    private void resetFlowButtons() {
        mFlow.removeView(addButton);
        mFlow.removeView(delButton);
        addAddButton();
        addDelButton();
    }

    private void showPhotoDialog() {
        View view = View.inflate(mContext, R.layout.layout_phone_dialog, null);
        view.findViewById(R.id.rl_ask_photo).setOnClickListener(this);
        view.findViewById(R.id.rl_ask_gallary).setOnClickListener(this);

        // Delete mode ends while the add dialog is shown: every tag is reset.
        delButton.resetSiblingTags();
        // A new dialog is built on each tap; the field keeps only the latest one for dismissal.
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 初始化View事件
     */
    private void initListener() {
        // Passes the current patient, if any, and the trimmed shown name; the picked patient comes
        // back in onActivityResult under request 1.
        mLlPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PatientActivity.class);
                if (visitorModel != null) {
                    intent.putExtra("VisitorModel", visitorModel);
                }
                intent.putExtra("name", mTvPatientName.getText().toString().trim());
                startActivityForResult(intent, 1);

            }
        });

        mIvSpeechHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is built on each tap, bound to the field that receives the
                // dictated text.
                new SpeechInputHelper(mContext, etPatientHistory);
            }
        });

        mIvSpeechDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SpeechInputHelper(mContext, mEtPatientDemand);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be an OrderActivity, or this cast throws. It runs before any picker result
        // can arrive, so results always have a list to add to.
        selectedFiles = ((OrderActivity) mContext).selectedFiles;
        initListener();

        // Runs after injection in onCreateView, so mFlow exists; the flow starts with just the two
        // buttons.
        addFlowButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are handled; a cancelled one still reaches the dialog dismissal at
        // the end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The patient screen returns the chosen VisitorModel under the extra "data".
                visitorModel = (VisitorModel) data.getSerializableExtra("data");
                mTvPatientName.setText(visitorModel.getName());

            } else if (requestCode == 2) {
                if (data != null) {
                    selectedPaths = data.getStringArrayListExtra("select_result");

                    String path = "filepath from list  " + selectedPaths.get(0);

                    //把已经添加过的file去除 然后压缩
                    for (int i = selectedPaths.size() - 1; i >= 0; i--) {
                        if (imagePaths.contains(selectedPaths.get(i))) {
                            selectedPaths.remove(i);
                            continue;
                        }
                    }
                    //执行压缩
                    // Luban answers once per path, in order, so the count tells which picked path
                    // a result belongs to.
                    final List<String> origins = new ArrayList<>(selectedPaths);
                    // One-element array so the anonymous listener can advance it. With origins [a,
                    // c], if a fails, onError moves the count to 1, so c's success still maps to
                    // c.
                    final int[] answered = {0};
                    Luban.Builder builder = Luban.with(mContext);
                    builder.load(selectedPaths);
                    // Sets Luban's size threshold in kilobytes; smaller images are not compressed.
                    builder.ignoreBy(100);
                    builder.setTargetDir(FileUtil.getStoragePath("/edreamtree/patient/image/"));
                    builder.setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩完成返回当前文件file
                            String origin = origins.get(answered[0]++);
                            // The compressed file is decoded for the tag's preview.
                            Bitmap srcBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            UserDataBean userDataBean = new UserDataBean();
                            userDataBean.mFile = file;
                            userDataBean.huid =  System.currentTimeMillis()+"";
                            //动态添加到列表中
                            TagFileView imageView = new ImageTagFileView(mContext,  userDataBean, srcBitmap);
                            mFlow.addView(imageView);
                            // Keeps the add and delete buttons after the tag just appended.
                            resetFlowButtons();
                            selectedFiles.add(file);
                            // The selector's path is stored rather than the compressed file's
                            // path, so later duplicate filtering and the selector's preselection
                            // match what the user picked.
                            imagePaths.add(origin);

                            imageView.setListener(() -> {
                                selectedFiles.remove(file);
                                imagePaths.remove(origin);
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed image still consumes one answer, so later successes keep
                            // lining up with their own paths.
                            answered[0]++;
                            showToastMessage("图片处理失败");
                        }

                    });
                    builder.launch();
                }

            } else if (requestCode == 18) {//拍照
                // A camera started without an output location returns a small bitmap in the "data"
                // extra and no URI. A result that carries a URI adds nothing here.
                if (data.getData() == null) {
                    Bitmap srcBitmap = (Bitmap) data.getExtras().get("data");
                    UserDataBean userDataBean = new UserDataBean();
                    userDataBean.huid =  System.currentTimeMillis()+"";
                    //动态添加到列表中
                    TagFileView imageView = new TagFileView(mContext,  userDataBean, srcBitmap);
                    // The tag is shown before the save finishes and is taken out again if the save
                    // fails.
                    mFlow.addView(imageView);
                    resetFlowButtons();
                    try {
                        // The file is named after huid, the current time in milliseconds, inside
                        // the app's image directory.
                        File file = new File(FileUtil.getStoragePath("/edreamtree/patient/image/",  userDataBean.huid+".jpg"));
                        FileUtil.saveBitmap(file, srcBitmap, new ImageSaveCallback() {
                            @Override
                            public void onSuccess() {
                                // The file is counted only after the bitmap is written, so a
                                // failed save never reaches the order's list or the limit of 9.
                                selectedFiles.add(file);
                                imagePaths.add(file.getAbsolutePath());
                            }

                            @Override
                            public void onError(String msg) {
                                showToastMessage(msg);
                                // The tag shown earlier is taken back out so the flow matches the
                                // saved files.
                                mFlow.removeView(imageView);
                            }
                        });

                        imageView.setListener(() -> {
                            selectedFiles.remove(file);
                            imagePaths.remove(file.getAbsolutePath());
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        mFlow.removeView(imageView);
                    }
                }

            }

        }
        // The bottom sheet stays open while the camera or selector runs, and it is closed here
        // whatever the request or result.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//拍照
            case R.id.rl_ask_gallary:
                // Request code 100 picks the camera-denied message in onRequestPermissionsResult;
                // without the permission the tap ends here.
                if (!PermissionUtils.requestPermission(this, 100, Manifest.permission.CAMERA)) {
                    return;
                }
                // Nine already-added images block the camera; the selector keeps to the same limit
                // through its count.
                if (imagePaths.size() >= 9) {
                    showToastMessage(getResources().getString(R.string.dialog_photo_num_limit));
                    return;
                } else {
                    photoFile = new File(FileUtils.getExternalStoragePath(),
                            System.currentTimeMillis() + ".jpg");
                    photoFile.getParentFile().mkdirs();
                    Intent takePictureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePictureIntent,
                            18);
                }
                break;//相册
        case R.id.rl_ask_photo:
                // Request code 200 picks the storage-denied message in onRequestPermissionsResult.
                if (!PermissionUtils.requestPermission(this, 200, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    return;
                }
                // Because imagePaths is preselected, the selector's result can repeat images
                // already added, which the request-2 branch filters out before compressing.
                MultiImageSelector.create()
                        .multi()
                        .showCamera(false)
                        .count(9)
                        .origin(imagePaths)
                        .start(this, 2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> permissions) {

            }

            @Override
            public void onFailed(int requestCode, List<String> permissions) {
                // The denial message depends on which option asked: 200 for storage, 100 for the
                // camera; any other code leaves it empty.
                String msg = "";
                switch (requestCode) {
                    case 200:
                        msg = getResources().getString(R.string.request_photo_message);
                        break;
                    case 100:
                        msg = getResources().getString(R.string.request_camera_message);
                        break;
                }
                PermissionUtils.showPermissionDenied(GreenDaoPage2.this, requestCode, permissions, msg);
            }
        });
    }
}
