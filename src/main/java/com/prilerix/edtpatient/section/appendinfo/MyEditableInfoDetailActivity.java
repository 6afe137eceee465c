/*
 * Shows the current patient's profile for editing and sends changes back to the server. onCreate
 * either hands off to TeleMyEditableInfoDetailActivity when judgeDianxinSkip() returns true, or
 * inflates the form, sets view states and listeners, and fills it from the cached patient bean
 * before refreshing the ID number from the server. Height and weight are picked in a wheel dialog
 * and kept as plain numbers in heightValue and weightValue, apart from the field text, which
 * carries a unit. Saving checks the name and the required fields and submits through
 * submitPatchInfo, then copies the server's reply into the cached bean, saves it and closes the
 * screen.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.widget.WheelView;
import com.prilerix.edtpatient.section.dianxin.TeleMyEditableInfoDetailActivity;
import com.prilerix.edtpatient.util.PatientSession;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.EditableInfoPatchModle;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;

import java.util.ArrayList;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyEditableInfoDetailActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.et_appinfo_name)
    protected            EditText                 mEtAppinfoName;
    @InjectView(R.id.tv_page1_nickname)
    protected            TextView                 mTvPage1Nickname;
    @InjectView(R.id.et_appinfo_nickname)
    protected            EditText                 mEtAppinfoNickname;
    @InjectView(R.id.ll_nickname)
    protected            LinearLayout             mLlNickname;
    @InjectView(R.id.tv_page1_tag_name)
    TextView     mTvPage1TagName;
    @InjectView(R.id.tv_append_info_tips)
    TextView     mTvAppendInfoTips;
    @InjectView(R.id.tv_page1_tag_email)
    TextView     mTvPage1TagEmail;
    @InjectView(R.id.et_appinfo_email)
    EditText     mEtAppinfoEmail;
    @InjectView(R.id.ll_appendinfo_id_number)
    LinearLayout mLlAppendinfoIdNumber;

    @InjectView(R.id.et_appinfo_id_number)
    EditText mEtAppinfoIdNumber;

    @InjectView(R.id.et_appinfo_selectsex)
    public  EditText      mEtAppinfoSelectsex;
    @InjectView(R.id.tv_page1_tag_sex)
    TextView              mTvPage1TagSex;
    @InjectView(R.id.wv_sex)
    WheelView             mWvSex;
    @InjectView(R.id.bt_addinfo_sex_commit)
    Button                mBtAddinfoSexCommit;
    @InjectView(R.id.bt_addinfo1_next)
    Button                mBtAddinfo1Next;
    @InjectView(R.id.bt_p_select_save)
    TextView                 mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout             mLlPdBt;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar                  mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView                 mTvEcgPatientDetail;
    @InjectView(R.id.tv_page1_tag_birth)
    TextView mTvPage1TagBirth;
    @InjectView(R.id.et_appinfo_selectbirthdate)
    public EditText mEtAppinfoSelectbirthdate;

    /**
     * Year, month and day strings split from the birth-date field on "-", used only to set the
     * DatePickerDialog's starting date.
     */
    private String[] birthdateParts;
    /**
     * The numeric text that submitPatchInfo sends. It is set in fillInForm and replaced when the
     * wheel dialog is confirmed, while the height and weight fields show the value plus a unit.
     */
    public String heightValue;
    public String weightValue;
    @InjectView(R.id.et_appinfo_weight)
    EditText     mEtAppinfoWeight;
    @InjectView(R.id.et_appinfo_height)
    EditText     mEtAppinfoHeight;

    public MyEditableInfoDetailActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When judgeDianxinSkip() is true, the activity forwards and finishes before any layout is
        // set. The return stops injection and form filling from running on views that were never
        // inflated.
        if(judgeDianxinSkip()) {
            startActivity(new Intent(mContext, TeleMyEditableInfoDetailActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_appendinfo_page1);
        // Views must be injected before initView, initListener and fillInForm touch them.
        ButterKnife.inject(this);
        initView();
        initListener();
        fillInForm();

    }
    private void fillInForm() {

        // Example: a stored height of 170 makes heightValue "170" and the field "170 公分", so the
        // submitted number never includes the unit.
        EhPatientDetail bean = mUser.getBean();
        mEtAppinfoSelectsex.setText(bean.getSex_t());
        mEtAppinfoSelectbirthdate.setText(bean.getBirthday());
        heightValue=bean.getHeight()+"";
        weightValue=bean.getWeight()+"";
        mEtAppinfoWeight.setText(bean.getWeight()+" KG");
        mEtAppinfoHeight.setText(bean.getHeight()+" 公分");
        String idNumber = bean.getId_number();
        // The ID row stays hidden for an empty ID number; loadPatientIdNumber may show it once the
        // server replies.
        if (!TextUtils.isEmpty(idNumber)) {
            mLlAppendinfoIdNumber.setVisibility(View.VISIBLE);
            mEtAppinfoIdNumber.setText(idNumber);
        }
        loadPatientIdNumber();
    }

    private void initListener() {
        // The next button and the height and weight fields route to onClick; the save button is
        // bound separately to validateAndSave.
        mBtAddinfo1Next.setOnClickListener(this);
        mEtAppinfoHeight.setOnClickListener(this);
        mEtAppinfoWeight.setOnClickListener(this);
        mBtPSelectSave.setOnClickListener(v -> validateAndSave());
    }

    private void validateAndSave() {
        // An empty name passes isChineseName because the loop never runs; isNameFilled in
        // checkAndSubmit then stops it with no message.
        if (isChineseName(mEtAppinfoName.getText().toString().trim())) {
            checkAndSubmit();
        } else {
            showToastMessage("用户名只能是中文~");
        }
    }

    private void checkAndSubmit() {
        // Any empty required field stops the save with no message; isGenderFilled and isSexFilled
        // test the same field.
        if (isGenderFilled()&&isNameFilled()&&isSexFilled()&&isHeightFilled()&&isWeightFilled()) {
            submitEditableInfo();
        }
    }

    private void showValuePicker(final int type) {
        final ArrayList<String> items = new ArrayList<>();
        // Type 1 lists heights 150 to 199; any other type lists weights 35 to 99, with both upper
        // bounds left out.
        if (type == 1) {
            for (int i = 150; i < 200; i++) {
                items.add(i + "");
            }
        } else {
            for (int i = 35; i < 100; i++) {
                items.add(i + "");
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_dialog, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wheelView.setItems(items);
        wheelView.setOffset(1);
        try {
            int value = 0;
            if (type == 1) {
                String tmpHeight = mEtAppinfoHeight.getText().toString().trim();
                 // The preselection parses the leading digits of the field text: "170 公分" gives
                 // 170 and index 20, and "60 KG" gives 60 and index 25. Text too short or not
                 // numeric is caught below, and the wheel keeps its default position.
                 value = Integer.parseInt(tmpHeight.substring(0,3));
                wheelView.setSeletion(value-150);
            } else {
                String tmpWeight = mEtAppinfoWeight.getText().toString().trim();
                 value = Integer.parseInt(tmpWeight.substring(0,2));
                wheelView.setSeletion(value-35);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // A one-element array lets the listener store the pick, because locals captured by an
        // inner class must be effectively final.
        final String[] pickedValue = new String[1];
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Scrolling only records the choice; heightValue or weightValue change when 确定
                // is pressed. submitPatchInfo sends these values, not the field text.
                pickedValue[0] = items.get(selectedIndex - 1);

            }
        });
        // Confirming without scrolling keeps the current value. An empty value falls back to 160
        // for height or 60 for weight before the field is redrawn with its unit.
        new AlertDialog.Builder(this).setTitle("").setView(view).setPositiveButton("确定", (dialog, which) -> {
            if (pickedValue[0] != null) {
                if (type == 1) {
                    heightValue = pickedValue[0];
                } else {
                    weightValue = pickedValue[0];
                }
            }
            if (type == 1) {
                if (TextUtils.isEmpty(heightValue)){
                    heightValue="160";
                }
                mEtAppinfoHeight.setText(heightValue+" 公分");
            } else {
                if (TextUtils.isEmpty(weightValue))
                    weightValue = "60";
                mEtAppinfoWeight.setText(weightValue+" KG");
            }
        }).show();
    }


    protected void updateIdNumber(String idNumber) {
        // Writes to the application-wide patient bean and saves it, so screens that read the saved
        // patient see the new ID number.
        mApplication.getPatient().getBean().setId_number(idNumber);
        PatientSession.saveCurrentPatient();
        // An empty ID number hides the row rather than showing a blank field.
        if (TextUtils.isEmpty(idNumber)) {
            mLlAppendinfoIdNumber.setVisibility(View.GONE);
        } else {
            mLlAppendinfoIdNumber.setVisibility(View.VISIBLE);
            mEtAppinfoIdNumber.setText(idNumber);
        }
    }


    /**
     * 判断汉字
     */
    public boolean isChineseName(String name) {
        // Each character must pass isChineseChar, so one Latin letter fails the whole name; an
        // empty string returns true.
        char[] tmpStrChar = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            if (!isChineseChar(tmpStrChar[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whole Unicode blocks are accepted, so fullwidth Latin letters and digits from
     * HALFWIDTH_AND_FULLWIDTH_FORMS also pass. Characters outside the Basic Multilingual Plane
     * fail, because each surrogate half is tested alone and falls in a surrogate block.
     */
    public boolean isChineseChar(char ch) {
// 获取此字符的UniCodeBlock
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
// GENERAL_PUNCTUATION 判断中文的“号
// CJK_SYMBOLS_AND_PUNCTUATION 判断中文的。号
// HALFWIDTH_AND_FULLWIDTH_FORMS 判断中文的，号
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.GENERAL_PUNCTUATION || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }


    /**
     *  获得身份证
     */
    protected void loadPatientIdNumber() {
        // The name field is filled from the cached bean here, not in fillInForm. The "full" detail
        // request then updates only the ID number and leaves the other fields as filled from the
        // cache.
        mEtAppinfoName.setText(mUser.getBean().getName());
        mApiService.getPatientDetail("full")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EhPatientDetail>>(mContext, false, true) {
                    @Override
                    public void onNext(Response<EhPatientDetail> response) {
                        updateIdNumber(response.body().getId_number());
                    }
                });
    }

protected  void  submitEditableInfo(){
    // Only the exact text "男" maps to "M"; any other text is sent as "F".
    String gender=(("男").equals(mEtAppinfoSelectsex.getText().toString().trim()))?"M":"F";
    String name=mEtAppinfoName.getText().toString().trim();
    String birthday=mEtAppinfoSelectbirthdate.getText().toString().trim();
    submitPatchInfo( gender,  name,  birthday);

}

    /**
     * Each of these checks only that the trimmed field text is non-empty. Height and weight always
     * carry a unit suffix after fillInForm, so those two pass once the form is filled.
     */
    public  boolean isGenderFilled(){
        if (TextUtils.isEmpty(mEtAppinfoSelectsex.getText().toString().trim())){
            return false;
        }else
            return true;
    }
    public  boolean isHeightFilled(){
        if (TextUtils.isEmpty(mEtAppinfoHeight.getText().toString().trim())){
            return false;
        }else
            return true;
    }
    public  boolean isNameFilled(){
        if (TextUtils.isEmpty(mEtAppinfoName.getText().toString().trim())){
            return false;
        }else
            return true;
    }
    public  boolean isSexFilled(){
        if (TextUtils.isEmpty(mEtAppinfoSelectsex.getText().toString().trim())){
            return false;
        }else
            return true;
    }
    public  boolean isWeightFilled(){
        if (TextUtils.isEmpty(mEtAppinfoWeight.getText().toString().trim())){
            return false;
        }else
            return true;
    }

    protected void initView() {
        // Sets the page up for editing: the toolbar save button is shown and the next button is
        // hidden.
        mTvAppendInfoTips.setVisibility(View.GONE);
        mBtPSelectSave.setText("保存");
        mBtPSelectSave.setTextColor(Color.parseColor("#ffffff"));
        mBtPSelectSave.setVisibility(View.VISIBLE);
        mBtAddinfo1Next.setVisibility(View.GONE);
        mEtAppinfoSelectbirthdate.setClickable(false);
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("个人信息");
        findViewById(android.R.id.content).setFocusableInTouchMode(true);
        mEtAppinfoName.setClickable(false);
        // Returning true consumes every touch, so the name cannot be edited on this screen even
        // though it is validated and submitted.
        mEtAppinfoName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEtAppinfoHeight.setClickable(false);
        mEtAppinfoEmail.setClickable(false);
        mEtAppinfoIdNumber.setClickable(false);
        mEtAppinfoSelectsex.setClickable(false);
        mBtAddinfo1Next.setTextColor(Color.WHITE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_appinfo_selectbirthdate:
                // Expects "year-month-day" text. The month is lowered by 1 because
                // DatePickerDialog months start at 0, and the callback adds it back, giving
                // unpadded text such as "1990-3-5".
                birthdateParts = mEtAppinfoSelectbirthdate.getText().toString().trim().split("-");
                new DatePickerDialog(this, R.style.DatePickerDialog, (view, year, monthOfYear, dayOfMonth) -> {
                    String date = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    mEtAppinfoSelectbirthdate.setText(date);
                },
                        Integer.parseInt(birthdateParts[0]),
                        Integer.parseInt(birthdateParts[1]) - 1,
                        Integer.parseInt(birthdateParts[2])).show();
                break;
            case R.id.et_appinfo_selectsex:
                DialogUtils.showSexSelector(this, mEtAppinfoSelectsex);
                break;
            case R.id.et_appinfo_weight:
                showValuePicker(2);
                break;
            case R.id.et_appinfo_height:
                showValuePicker(1);
                break;
            case R.id.bt_addinfo1_next:
                // Repeated fast taps are ignored so the form is not submitted twice.
                if(ClickUtils.isFastClick())return;
                validateAndSave();
                break;
        }
    }



    protected void submitPatchInfo(final String gender, final String name, final String birthday) {
        // Sends heightValue and weightValue parsed as integers rather than the field text, so "170
        // 公分" on screen goes out as 170.
        mApiService.patchEditableInfo(name,
                birthday, Integer.parseInt(heightValue), Integer.parseInt(weightValue), gender).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<EditableInfoPatchModle>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<EditableInfoPatchModle> editableInfoPatchModleResponse) {
                        showToastMessage("修改成功");
                        // The cached bean is updated from the server's reply, not from the form.
                        // It is then saved, and every page is asked to refresh before this screen
                        // closes.
                        EhPatientDetail bean = mUser.getBean();

                        bean.setWeight(editableInfoPatchModleResponse.body().getWeight());
                        bean.setHeight(editableInfoPatchModleResponse.body().getHeight());
                        bean.setName(editableInfoPatchModleResponse.body().getName());
                        bean.setSex(editableInfoPatchModleResponse.body().getSex());
                        bean.setBirthday(editableInfoPatchModleResponse.body().getBirthday());
                        PatientSession.saveCurrentPatient();
                        EhcPatientApplication.getInstance().refreshPages();
                        finish();
                    }
                });
    }
}
