/*
 * Lets the user add a new emergency contact, or edit or delete an existing one, with the mode
 * chosen in onCreate from the "mode" and "data" extras. Add mode posts the typed name and phone
 * through mApiService, and CreateContractSubscriber handles the reply. Edit mode fills the form
 * from the passed DangerContractBean and sends patch or delete calls keyed by its huid. In both
 * modes the form can be filled from the phone's contacts: the picker icon asks for READ_CONTACTS
 * under request code 13, launchContactPicker opens the picker, and onActivityResult reads the
 * chosen name and numbers back.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.api.DangerContractApi;
import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.base.RequestSubscriberBuilder;
import com.prilerix.edtpatient.util.CouponNavigator;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.DangerContractBean;
import com.prilerix.framework_model.patient.bean.InsertContractModle;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


public class InsertContractActivity extends EhcapBaseActivity {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar         mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView        mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView        mBtPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout    mLlPdBt;
    @InjectView(R.id.et_dcontract_name)
    EditText        mEtDcontractName;
    @InjectView(R.id.et_dcontract_phone)
    EditText        mEtDcontractPhone;
    @InjectView(R.id.iv_insert_contacts_select)
    ImageView       mIvInsertContactsSelect;
    @InjectView(R.id.bt_mycontact_del)
    Button          mBtMycontactDel;

    /**
     * Set by onActivityResult from the picked contact; contactPhone ends up holding the last
     * normalized number read from the phone cursor.
     */
    private String contactName,contactPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_contract);
        ButterKnife.inject(this);

        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("紧急联系人");
        mBtPSelectSave.setText("保存");

        // Edit mode needs both mode 1 and a non-null bean. A missing mode extra defaults to 0, and
        // mode 1 without a bean also falls back to add mode.
        final int mode=getIntent().getIntExtra("mode",0);
        final DangerContractBean bean= (DangerContractBean) getIntent().getSerializableExtra("data");

        if(mode==1&&bean!=null){//修改 加载数据

            setupEditMode(bean);

        }else{ //新增处理

            setupAddMode();

        }

        // The contact picker and the name-length limit are shared by both modes, so they are bound
        // after either branch.
        setupListeners();

    }

    private void setupListeners() {
        mIvInsertContactsSelect.setOnClickListener(v -> {
            // 动态检查并读取联系人权限
            if (PermissionChecker.checkSelfPermission(InsertContractActivity.this, Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
                // Request code 13 must match the check in onRequestPermissionsResult, which opens
                // the picker once the grant arrives.
                ActivityCompat.requestPermissions(InsertContractActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 13);
            } else {
                launchContactPicker();
            }
        });

        mEtDcontractName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the name at 7 characters: pasting 9 characters keeps the first 7 and moves
                // the cursor to the end. setText fires this method again, but the new length is 7,
                // so it stops there.
                if (s.length() > 7) {
                    showToastMessage("最多只能输入7个字");
                    mEtDcontractName.setText(s.toString().substring(0, 7));
                    mEtDcontractName.setSelection(s.toString().substring(0, 7).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupAddMode() {
        // An unsaved contact has nothing to delete, so the delete button is hidden in add mode.
        mBtMycontactDel.setVisibility(View.GONE);
        // 绑定保存事件
        mBtPSelectSave.setOnClickListener(v -> submitNewContact());
    }

    private void submitNewContact() {
        // Sends the fixed "NA" and "UNKNOWN" values with the trimmed name and phone. The request
        // runs on the IO scheduler, and the result comes back on the main thread, where
        // CreateContractSubscriber updates the views.
        mApiService.addDangerContract(
                "NA",
                mEtDcontractName.getText().toString().trim(),
                mEtDcontractPhone.getText().toString().trim(),
                "UNKNOWN").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CreateContractSubscriber());
    }

    private void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // onActivityResult never checks request code 0; it treats any RESULT_OK result as a
        // contact pick.
        startActivityForResult(intent, 0);
    }

    private void setupEditMode(DangerContractBean bean) {
        // The fields are filled before the handlers are bound, so saving without edits resends the
        // stored name and phone.
        fillForm(bean);
        mBtMycontactDel.setVisibility(View.VISIBLE);

        // 删除接口
        mBtMycontactDel.setOnClickListener(v -> {
            // The delete is keyed only by the bean's huid. The builder is set to show loading,
            // show a toast on success and finish the screen on success.
            RequestSubscriberBuilder subscriberBuilder = new RequestSubscriberBuilder<>(InsertContractActivity.this);
            subscriberBuilder.setFinishOnSuccess(true);
            subscriberBuilder.setShowLoading(true);
            subscriberBuilder.setToastMessage("删除成功");

            ApiSubscriber subscriber = subscriberBuilder.createSubscriber();
            DangerContractApi.deleteContract(bean.getHuid()).subscribe(subscriber);
        });

        // 修改接口
        mBtPSelectSave.setOnClickListener(v -> {
            RequestSubscriberBuilder subscriberBuilder = new RequestSubscriberBuilder<>(InsertContractActivity.this);
            subscriberBuilder.setToastMessage("修改成功");
            subscriberBuilder.setShowLoading(true);
            subscriberBuilder.setFinishOnSuccess(true);
            ApiSubscriber apiSubscriber = subscriberBuilder.createSubscriber();
            apiSubscriber.attachView(this);
            // The patch sends the current trimmed name and phone under the same huid.
            // ContractPatchSubscriber shows the toast and closes the activity when the response
            // succeeds with a body.
            DangerContractApi.patchContract(bean.getHuid(), mEtDcontractName.getText().toString().trim(),
                    mEtDcontractPhone.getText().toString().trim())
                    .subscribe(new ContractPatchSubscriber(this, mContext, false, true));
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Reads the picked contact's display name and _ID, then queries the phone table for
            // rows whose CONTACT_ID equals that id.
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            contactName = cursor.getString(cursor.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
            //读取通讯录的号码
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (phoneCursor == null) {
                return;
            }
            List<String> list = new ArrayList<>();
            while (phoneCursor.moveToNext()) {
                int phoneFieldColumnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                contactPhone = phoneCursor.getString(phoneFieldColumnIndex);
                // Numbers are trimmed and stripped of spaces before the duplicate check, so "12
                // 34" and "1234" count as one entry.
                contactPhone = contactPhone.trim();
                contactPhone = contactPhone.replaceAll(" ", "");
                if (!list.contains(contactPhone)) {
                    list.add(contactPhone);
                }
            }
            phoneCursor.close();
            // A contact with no phone numbers leaves both fields unchanged.
            if (list.size() <= 0) {
                return;
            }
            // Several distinct numbers go to a chooser that receives the name and both fields.
            // With exactly one, contactPhone already equals that entry, because every row
            // normalized to it.
            if (list.size() > 1) {
                CouponNavigator.showPhoneChooser(mContext, list, contactName,
                        mEtDcontractPhone, mEtDcontractName);
            } else {
                mEtDcontractPhone.setText(contactPhone);
                mEtDcontractName.setText(contactName);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13) {
            // Only the READ_CONTACTS result for request code 13 is handled; a denial shows a toast
            // and the picker stays closed.
            if (acceptPermission(Manifest.permission.READ_CONTACTS, permissions, grantResults)) {
                launchContactPicker();
            }else{
                showToastMessage("您未授权读取联系人权限，无法使用该功能！");
            }
        }
    }

    private void fillForm(DangerContractBean bean) {
        mEtDcontractName.setText(bean.getName());
        mEtDcontractPhone.setText(bean.getPhone());
    }

    /**
     * 添加紧急联系人
     */
    class CreateContractSubscriber extends ApiSubscriber<Response<InsertContractModle>> {

        /**
         * The error path only undoes the loading shown in onStart.
         */
        @Override
        public void onError(PostOkModel model) {
            super.onError(model);
            hideLoading();
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();
        }

        /**
         * Left empty; loading is hidden in onNext and onError instead.
         */
        @Override
        public void onCompleted() {

        }

        /**
         * Every delivered response counts as success here: loading is hidden, the create_success
         * string is shown and the screen closes, whatever the HTTP status.
         */
        @Override
        public void onNext(Response<InsertContractModle> insertContractModleResponse) {
            hideLoading();
            showToastMessage(InsertContractActivity.this.getString(R.string.create_success));
            finish();
        }
    }

}
