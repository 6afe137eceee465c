package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.doctor.adapter.AskTimeAdapter;
import com.prilerix.edtpatient.section.ecg_override.EcgFileUtils;
import com.prilerix.edtpatient.section.ecg_override.EcgHistoryOverride;
import com.prilerix.framework_common.bean.chat.DurationBean;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.TeamBean;
import com.prilerix.framework_common.bean.patient.chat.FirstAskModel;
import com.prilerix.framework_common.display.ImagePicker2;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.utils.UriPathUtils;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 付费后、发起咨询前填写的首次提问。子类在 initViews 里设布局并绑定表单，initAskMode 定咨询类型，
 * loadDoctor 取医生，submitFirstAsk 发出首条消息并打开聊天页（之后 chatStarted 为 true）。
 * 附件（心电报告、相册图片、拍照）随 intent 交给聊天页发送。标题栏右侧可取消订单（退款）。
 */
public abstract class AskActivity extends EhcapBaseActivity implements View.OnClickListener {

    private static final String[] DURATIONS = {"一周内", "一月内", "半年内", "半年以上"};

    public CommonTitleView titleView;
    public EditText statusEdit;
    public GridView timeGrid;
    public EditText desEdit;
    public FlowLayout flowLayout;
    public EditText medicineEdit;
    public EditText allergyEdit;
    public Button submitButton;
    public ImageView speechStatusView;
    public ImageView speechDesView;
    public ImageView speechMedicineView;
    public ImageView speechAllergyView;

    /**
     * 首条消息的咨询类型：1 医生，2 团队，4 VIP（心电咨询用 consultType 5）。
     */
    public int askType;
    public int consultType;
    public TeamBean team;
    public String teamHuid;
    public DoctorBean doctor;
    public String doctorHuid;
    public boolean chatStarted;
    public ArrayList<File> imageFileList = new ArrayList<>();
    public ArrayList<File> photoFileList = new ArrayList<>();
    public ArrayList<String> ecgItems = new ArrayList<>();

    private AskTimeAdapter timeAdapter;
    private int selectedDuration = -1;

    protected abstract void initViews();

    protected abstract void initAskMode();

    protected abstract void loadDoctor();

    protected abstract void cancelOrder();

    protected abstract void submitFirstAsk(FirstAskModel firstAsk);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // 描述只在医生、VIP 咨询里出现，由它们的 initAskMode 打开
        if (desEdit != null) {
            desEdit.setVisibility(View.GONE);
        }
        initAskMode();
        initListener();
        initData();
        readEcgItems(getIntent());
    }

    /**
     * EcgHistoryOverride 选好心电报告后带着 "ecgData" 回到这里。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readEcgItems(intent);
    }

    private void readEcgItems(Intent intent) {
        ArrayList<String> selected = intent.getStringArrayListExtra("ecgData");
        if (selected != null) {
            ecgItems = selected;
            showAttachments();
        }
    }

    protected void initData() {
        loadDoctor();
    }

    protected void initListener() {
        titleView.setOnBackClickListener(view -> finish());
        titleView.setRightTitleText("取消订单");
        titleView.setOnRightClickListener(view -> new AlertDialog.Builder(mContext)
                .setTitle("您确定要取消订单吗?")
                .setNegativeButton("取消订单", (dialog, which) -> cancelOrder())
                .setPositiveButton("暂不取消", null)
                .show());
        submitButton.setOnClickListener(this);
        if (timeGrid != null) {
            timeAdapter = new AskTimeAdapter(mContext);
            ArrayList<DurationBean> durations = new ArrayList<>();
            for (String name : DURATIONS) {
                durations.add(new DurationBean(name));
            }
            timeAdapter.setData(durations);
            timeGrid.setAdapter(timeAdapter);
            timeGrid.setOnItemClickListener((parent, view, position, id) -> {
                selectedDuration = position;
                timeAdapter.setSelectedIndex(position);
            });
        }
        if (flowLayout != null) {
            showAttachments();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submitAsk();
        }
    }

    /**
     * 当前状况必填；持续时间、描述、用药和过敏史有填才写进首条消息。
     */
    protected void submitAsk() {
        String status = statusEdit.getText().toString().trim();
        if (TextUtils.isEmpty(status)) {
            showToastMessage("请输入当前状况");
            return;
        }
        StringBuilder subject = new StringBuilder("当前状况：").append(status);
        if (selectedDuration >= 0) {
            subject.append("\n持续时间：").append(DURATIONS[selectedDuration]);
        }
        appendField(subject, "问题描述：", desEdit);
        appendField(subject, "用药情况：", medicineEdit);
        appendField(subject, "过敏史：", allergyEdit);
        FirstAskModel firstAsk = new FirstAskModel();
        firstAsk.setSubject(subject.toString());
        firstAsk.setName(mUser.getBean().getName());
        submitFirstAsk(firstAsk);
    }

    private void appendField(StringBuilder subject, String label, EditText edit) {
        if (edit != null && edit.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit.getText().toString().trim())) {
            subject.append("\n").append(label).append(edit.getText().toString().trim());
        }
    }

    /**
     * 交给聊天页发送的心电报告。
     */
    protected ArrayList<String> collectEcgItems() {
        return new ArrayList<>(ecgItems);
    }

    /**
     * 附件一项一个标签，点标签去掉它；最后是添加按钮。
     */
    private void showAttachments() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();
        for (String ecg : new ArrayList<>(ecgItems)) {
            addChip("心电报告", () -> ecgItems.remove(ecg));
        }
        for (File file : new ArrayList<>(imageFileList)) {
            addChip(file.getName(), () -> imageFileList.remove(file));
        }
        for (File file : new ArrayList<>(photoFileList)) {
            addChip("照片", () -> photoFileList.remove(file));
        }
        ImageView add = new ImageView(mContext);
        add.setImageResource(R.drawable.consult_first_add);
        add.setOnClickListener(v -> new AlertDialog.Builder(mContext)
                .setItems(new String[]{"心电报告", "相册", "拍照"}, (dialog, which) -> {
                    if (which == 0) {
                        Intent intent = new Intent(mContext, EcgHistoryOverride.class);
                        intent.putExtra("huid", mUser.getBean().getHuid());
                        intent.putExtra("from", 10001);
                        intent.putExtra("chatType", askType != 0 ? askType : consultType);
                        intent.putStringArrayListExtra("ecgData", new ArrayList<>(ecgItems));
                        startActivity(intent);
                    } else if (which == 1) {
                        ImagePicker2.pickFromGallery(this);
                    } else {
                        ImagePicker2.takePhoto(this);
                    }
                }).show());
        flowLayout.addView(add);
    }

    private void addChip(String text, Runnable remove) {
        TextView chip = new TextView(mContext);
        chip.setText(text + " ×");
        chip.setPadding(16, 8, 16, 8);
        chip.setOnClickListener(v -> {
            remove.run();
            showAttachments();
        });
        flowLayout.addView(chip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ImagePicker2.REQUEST_ALBUM && data != null) {
            String path = UriPathUtils.getPath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                imageFileList.add(new File(path));
            }
        } else if (requestCode == ImagePicker2.REQUEST_CAMERA) {
            File photo = new File(Environment.getExternalStorageDirectory(), "ehcda");
            // 每次拍照写同一个文件，另存一份（复制：两处可能不在同一文件系统）再挂到附件上
            File saved = new File(getCacheDir(), "ask_photo_" + System.currentTimeMillis() + ".jpg");
            EcgFileUtils.copyFile(photo.getParent() + File.separator, photo.getName(), getCacheDir() + File.separator, saved.getName());
            if (saved.exists()) {
                photoFileList.add(saved);
            }
        }
        showAttachments();
    }
}
