/*
 * Collects a new patient case on one screen: visit date, visit type, an optional diagnosis and
 * photos. It then posts them as one multipart request. onCreate binds the views, adds the plus and
 * delete buttons to the flow layout, and loads visit types from the API into the spinner, whose
 * selection sets visitWayCode. Picked photos come back through onActivityResult under request code
 * 200, are compressed one at a time, and each becomes an image tag ahead of the buttons.
 * submitCase validates the fields and builds requestParams from them and from the tag views, then
 * uploadCase sends them, returning RESULT_OK and finishing on success.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.aboutme.adapter.CaseWayAdapter;
import com.prilerix.edtpatient.section.doctor.DelButtonView;
import com.prilerix.edtpatient.ui.contract.menu.MenuText;
import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_common.bean.common.PatientCaseBean;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.common.tag.AddButtonBean;
import com.prilerix.framework_model.common.tag.AddButtonView;
import com.prilerix.framework_model.common.tag.DelButtonBean;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.common.tag.TagFileView;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.view.flowlayout.FlowLayout;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * desc: 新增病例
 */
public class CaseNewActivity extends EhcapBaseActivity implements View.OnClickListener {
    /**
     * This id is taken from the easeui R class, matching CaseNewActivity$$ViewInjector; the other
     * ids come from the app's own R.
     */
    @InjectView(com.hyphenate.easeui.R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(R.id.et_visit_date)
    EditText mEtVisitDate;
    @InjectView(R.id.et_diagnose_result)
    EditText mEtDiagnoseResult;
    @InjectView(R.id.fl_image)
    FlowLayout mFlImage;
    @InjectView(R.id.btn_submit)
    Button mBtnSubmit;
    @InjectView(R.id.spinner_visit_way)
    Spinner mSpinnerVisitWay;

    /**
     * The instance is kept so that refreshImageButtons can remove exactly this view before adding
     * a new one.
     */
    private AddButtonView addButtonView;
    private DelButtonView delButtonView;
    /**
     * Holds the original, uncompressed paths of images shown as tags. It filters duplicates out of
     * picker results, and an entry is dropped when its tag reports onRemoved.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Built in submitCase from tags whose bean already has an imageName, each followed by a comma;
     * the names "a" and "b" give "a,b,".
     */
    public String imageNames = "";
    private CaseWayAdapter visitWayAdapter;
    /**
     * This index is passed to setSelection once visit types load. It stays 0 unless patientCase's
     * record_type matches a key.
     */
    private int selectedVisitWayIndex = 0;
    /**
     * Holds the MenuText title, which is the map key of the chosen visit type. It is null until
     * the spinner reports a selection, and submitCase refuses to submit while it is null.
     */
    private String visitWayCode;
    public PatientCaseBean patientCase;
    /**
     * Rebuilt from scratch on each submitCase and read by uploadCase, so uploadCase only has parts
     * to send after submitCase fills them.
     */
    public Map<String, RequestBody> requestParams;

    /**
     * The caller receives RESULT_OK under requestCode after a successful upload.
     */
    public static void start(EhcapBaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, CaseNewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void initIntent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        // Injection has to run before the init calls, because all of them use the bound fields.
        ButterKnife.inject(this);
        initIntent();
        initView();
        initListener();
        initData();
    }

    /**
     * The plus button is added first and the delete button after it, both at the end of the flow
     * layout.
     */
    protected void initView() {
        //加号
        addAddButton();
        //减号
        addDelButton();
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(new CommonTitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });
        mBtnSubmit.setOnClickListener(this);
        mEtVisitDate.setOnClickListener(this);
        mSpinnerVisitWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Items are the MenuText objects built in showVisitWays; the title holds the map
                // key that is later sent as record_type.
                MenuText visitWay = (MenuText) adapterView.getAdapter().getItem(position);
                visitWayCode = visitWay.getTitle();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void addAddButton() {
        AddButtonBean addButtonBean = new AddButtonBean();
        addButtonView = new AddButtonView(this, addButtonBean);
        // A tap goes to openImagePicker, which checks storage and camera permissions before
        // showing the picker.
        addButtonView.setOnClickListener(v -> openImagePicker());
        mFlImage.addView(addButtonView);
    }

    private void addDelButton() {
        DelButtonBean delButtonBean = new DelButtonBean();
        delButtonView = new DelButtonView(this, delButtonBean);
        mFlImage.addView(delButtonView);
    }

    public void initData() {
        // The spinner starts empty; showVisitWays fills the adapter once getRecordTypes answers.
        visitWayAdapter = new CaseWayAdapter(mContext);
        mSpinnerVisitWay.setAdapter(visitWayAdapter);
        // Drops the list 48dp down, converted to pixels for the screen's density.
        mSpinnerVisitWay.setDropDownVerticalOffset(DensityUtils.dp2px(mContext, 48.0F));
        loadVisitWays();
    }

    private void loadVisitWays() {
        mApiService.getRecordTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<Map<String, String>>>>() {
                    @Override
                    public void onNext(Response<List<Map<String, String>>> response) {
                        // A response whose body() is null or empty leaves the spinner unchanged,
                        // because showVisitWays returns early.
                        showVisitWays(response.body());
                    }
                });
    }

    /**
     * Flattens every entry of every map into its own MenuText, with the key as title and the value
     * as subtitle. A map holding two entries therefore adds two spinner items.
     */
    private void showVisitWays(List<Map<String, String>> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<MenuText> menuTexts = new ArrayList<>();
        for (int i = 0, size = data.size(); i < size; i++) {
            Map<String, String> dataItem = data.get(i);
            Iterator<Map.Entry<String, String>> iterator = dataItem.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> item = iterator.next();
                MenuText menuText = new MenuText();
                menuText.setSubtitle(item.getValue());
                menuText.setTitle(item.getKey());
                menuTexts.add(menuText);
                // Compares patientCase's record_type with each key to pick the initial selection.
                if (patientCase != null && TextUtils.equals(patientCase.getRecord_type(), item.getKey())) {
                    selectedVisitWayIndex = i;
                }
            }
        }
        visitWayAdapter.setData(menuTexts);
        // The selection is applied only after the adapter has its data.
        mSpinnerVisitWay.setSelection(selectedVisitWayIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used to start the picker, both in openImagePicker and in the
        // permission callback. The chosen paths arrive under "select_result".
        if (requestCode == 200 && data != null) {
            //从数据集合中取出地址
            List<String> realPaths = data.getStringArrayListExtra("select_result");
            if (realPaths == null || realPaths.isEmpty()) {
                return;
            }
            //去重
            for (int i = realPaths.size() - 1; i >= 0; i--) {
                if (selectedImagePaths.contains(realPaths.get(i))) {
                    realPaths.remove(realPaths.get(i));
                }
            }
            // Each remaining path gets its own Luban job, and its listener calls back
            // independently of the others.
            for (String realPath : realPaths) {
                Luban.Builder builder = Luban.with(mContext);
                builder.load(realPath);
                // Luban leaves images of 100 KB or less uncompressed.
                builder.ignoreBy(100);
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    // This runs once per image. The stored path is the original one, and
                    // openImagePicker passes that list to the picker as its preselection.
                    @Override
                    public void onSuccess(File file) {
                        //添加到待上传的集合中
                        if (!selectedImagePaths.contains(realPath)) {
                            selectedImagePaths.add(realPath);
                        }
                        UserDataBean addFileBean = new UserDataBean();
                        addFileBean.mFile = file;
                        // The huid is the current time in milliseconds, as text.
                        addFileBean.huid = System.currentTimeMillis() + "";
                        TagFileView oneTagView;
                        // The thumbnail is decoded from the compressed file, not from the original
                        // path.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        oneTagView = new ImageTagFileView(mContext, addFileBean, bitmap);
                        // Removing a tag frees its path, so the same image passes the duplicate
                        // filter if it is picked again.
                        oneTagView.setListener(new TagFileView.TagFileListener() {
                            @Override
                            public void onRemoved() {
                                //从集合中删除
                                selectedImagePaths.remove(realPath);
                            }
                        });
                        mFlImage.addView(oneTagView);
                        // The new tag lands after the buttons, so the buttons are moved back to
                        // the end.
                        refreshImageButtons();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToastMessage("图片处理失败");
                    }

                });
                builder.launch();
            }
        }
    }

    /**
     * Moves the plus and delete buttons behind all image tags. It removes the held instances, then
     * creates fresh ones through addAddButton and addDelButton.
     */
    public void refreshImageButtons() {
        mFlImage.removeView(addButtonView);
        mFlImage.removeView(delButtonView);
        addAddButton();
        addDelButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                // Returns early when ClickUtils reports a fast repeat tap, so a quick double tap
                // starts only one submission.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submitCase();
                break;
            case R.id.et_visit_date:
                String dateString = mEtVisitDate.getText().toString().trim();
                String[] dateStringArray;
                // With no text yet, the dialog opens on the current day in GMT+8.
                if (TextUtils.isEmpty(dateString)) {
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Calendar months are 0-based, so one is added to match the text format
                    // written by the dialog callback.
                    dateStringArray = new String[]{year + "", (month + 1) + "", day + ""};
                } else {
                    // Text written by the callback is year, month and day joined by "-", which
                    // gives the three parts parsed below.
                    dateStringArray = dateString.split("-");
                }
                DatePickerDialog dialog = new DatePickerDialog(this,
                        R.style.DatePickerDialog,
                        (view, year1, month1, dayOfMonth) -> {
                            // The dialog's month is 0-based; month1 = 2 is written as 3, and
                            // reopening subtracts 1 again.
                            String date = year1 + "-" + (month1 + 1) + "-" + dayOfMonth;
                            mEtVisitDate.setText(date);
                        },
                        Integer.parseInt(dateStringArray[0]),
                        Integer.parseInt(dateStringArray[1]) - 1,
                        Integer.parseInt(dateStringArray[2]));
                dialog.show();
                break;
        }
    }

    private void openImagePicker() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Permissions are checked under request code 100. When they are not granted, the method
        // stops here; onRequestPermissionsResult opens the picker if that request succeeds.
        boolean granted = PermissionUtils.checkPermissions(mContext, 100, perms);
        if (!granted) {
            return;
        }
        MultiImageSelector multiSelector = MultiImageSelector.create();
        // 是否显示相机
        multiSelector.showCamera(true);
        // 最大图片选择数量
        multiSelector.count(10);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        multiSelector.multi();
        //设置默认选择的图片
        multiSelector.origin(selectedImagePaths);
        //跳转到图片选择界面
        multiSelector.start(mContext, 200);
    }

    /**
     * Shows a toast and stops when the date or visit type is missing. Otherwise it fills
     * requestParams with the patient id, date, visit type and the diagnosis (only when non-empty),
     * adds the images, and calls uploadCase.
     */
    public void submitCase() {
        //检查就诊日期
        String dateString = mEtVisitDate.getText().toString().trim();
        if (TextUtils.isEmpty(dateString)) {
            showToastMessage("请选择日期");
            return;
        }
        if (visitWayCode == null) {
            showToastMessage("请选择就诊方式");
            return;
        }
        String diagnosis = mEtDiagnoseResult.getText().toString().trim();
        requestParams = new HashMap<>();
        //患者id
        requestParams.put("patient_huid", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, mUser.getBean().getHuid()));
        requestParams.put("admit_date", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, dateString));
        requestParams.put("record_type", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, visitWayCode));
        if (!TextUtils.isEmpty(diagnosis)) {
            requestParams.put("admit_diag", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, diagnosis));
        }
        // Only ImageTagFileView children carry images; the instanceof check skips the plus and
        // delete buttons.
        int childCount = mFlImage.getChildCount(); //循环每个标签
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = mFlImage.getChildAt(i);
                if (childView instanceof ImageTagFileView) {
                    UserDataBean bean = (UserDataBean) ((ImageTagFileView) childView).dataBean;
                    // A bean with an imageName adds only to imageNames; a bean without one has its
                    // file uploaded.
                    if (!TextUtils.isEmpty(bean.imageName)) {
                        imageNames += bean.imageName + ",";
                    } else {
                        File file = bean.mFile;
                        // Missing files are skipped. A file named x.jpg produces the key
                        // files";filename="x.jpg, so two files with the same name share one key
                        // and the later one replaces the earlier.
                        if (file.exists()) {
                            // 键中带上文件名，作为 multipart 的文件部分上传
                            requestParams.put("files" + "\";filename=\"" + file.getName(),
                                    RequestBody.create(AppConstant.MEDIA_TYPE_JPG, file));
                        }
                    }
                }
            }
        }
        uploadCase();
    }

    public void uploadCase() {
        mApiService.addPatientCase(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PatientCaseBean>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<PatientCaseBean> baseBeanResponse) {
                        showToastMessage("上传成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionUtils parses the result and calls onSucceed or onFailed with the original
        // request code.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // 权限申请成功回调。

                // 这里的requestCode就是申请时设置的requestCode。
                // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
                if (requestCode == 100) {
                    // This start sets no origin, so the picker opens with nothing preselected.
                    // Paths already shown are still dropped in onActivityResult.
                    MultiImageSelector multiSelector = MultiImageSelector.create();
                    multiSelector.multi();
                    multiSelector.showCamera(true);
                    multiSelector.count(10);
                    multiSelector.start(mContext, 200);
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 权限申请失败回调。
                String tip = getResources().getString(R.string.request_photo_message);
                // Shows the denied permissions together with the request_photo_message text.
                PermissionUtils.showPermissionDeniedDialog(mContext, requestCode, deniedPermissions, tip);
            }
        });
    }
}
