/*
 * Collects a home address picked from map suggestions, a door number, and a contact name and
 * phone, then saves them with two chained server calls. The contact fields can optionally be
 * filled from the phone's contacts. Choosing a suggestion stores it in selectedPosition, and
 * saving requires it. Saving adds the address with type HOME and adds the contact only when that
 * response succeeds. The contact picker first asks for the read-contacts permission, then fills
 * the name and phone fields from the chosen entry.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.patient.bean.PositionBean;

import java.util.ArrayList;
import java.util.List;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;



public class AddContractAddressActivity extends EhcapBaseActivity implements Inputtips.InputtipsListener {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar toolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView tvEcgPatientDetail;
    @InjectView(R.id.et_add_contract_home)
    AutoCompleteTextView etAddContractHome;
    @InjectView(R.id.et_add_contract_door)
    AutoCompleteTextView etAddContractDoor;
    @InjectView(R.id.iv_insert_contacts_select)
    ImageView ivInsertContactsSelect;
    @InjectView(R.id.et_dcontract_name)
    EditText etDcontractName;
    @InjectView(R.id.et_dcontract_phone)
    EditText etDcontractPhone;
    @InjectView(R.id.bt_p_select_save)
    TextView btPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout llPdBt;

    /**
     * Set only when a suggestion is chosen in onGetInputtips, and reset to null if reading that
     * suggestion fails; null blocks saving.
     */
    private PositionBean selectedPosition;
    /**
     * 从通讯录选择的联系人姓名
     */
    private String contactName;
    /**
     * The last phone number read for the picked contact, with spaces removed.
     */
    private String contactPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contract_address);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(toolbarPatientDetail);
        tvEcgPatientDetail.setText("常用地址");
        btPSelectSave.setText("保存");
        initListener();


    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When acceptPermission returns false, a toast explains that the feature is unavailable;
        // otherwise nothing starts here, so the user taps the contacts icon again.
        if (!acceptPermission(Manifest.permission.READ_CONTACTS, permissions, grantResults)) {
            showToastMessage("您未授权读取联系人权限，无法使用该功能");
        }
    }

    private void initListener() {

        ivInsertContactsSelect.setOnClickListener(v -> {
            // Request code 13 is passed with the permission request; onRequestPermissionsResult
            // does not check it.
            if (PermissionChecker.checkSelfPermission(AddContractAddressActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AddContractAddressActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 13);
            } else {
                pickContact();
            }
        });
        btPSelectSave.setOnClickListener(view -> {
            if (selectedPosition == null) {
                showToastMessage("请先选择地址");
                return;
            }
            // The door text is read at tap time, while the name and phone are read later, inside
            // flatMap, when the address response arrives.
            mApiService.addAddress(
                    selectedPosition.name,
                    selectedPosition.location,
                    etAddContractDoor.getText().toString().trim(),
                    "false",
                    selectedPosition.lat,
                    selectedPosition.lon,
                    selectedPosition.zip,
                    "HOME"
            ).observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .flatMap(response -> {
                        // An unsuccessful address response ends the chain with an ApiError, so no
                        // contact is added. A successful one switches to the contact request,
                        // whose result reaches ContractAddressSubscriber on the main thread.
                        if (!response.isSuccessful()) {
                            return Observable.error(new ApiError("网络", true));
                        }
                        return mApiService.addContact("NA", etDcontractName.getText().toString().trim(), etDcontractPhone.getText().toString().trim(), "UNKNOWN");
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ContractAddressSubscriber(this));
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked.
        if (resultCode == RESULT_OK) {
            // managedQuery returns a cursor managed by the activity; the first row of the picked
            // contact supplies the display name and id.
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            this.contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are matched by a CONTACT_ID condition built into the selection string
            // from the id just read.
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if(phone == null){
                return;
            }
            // Each phone row overwrites both fields, so a contact with several numbers ends with
            // the last one; for example, 138 0000 1111 is stored as 13800001111. A contact with no
            // number leaves both fields unchanged.
            while (phone.moveToNext()) {
                this.contactPhone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                this.contactPhone = contactPhone.replaceAll(" ", "");
                etDcontractName.setText(contactName);
                etDcontractPhone.setText(contactPhone);
            }
            phone.close();
            }
        }



    @Override
    public void onGetInputtips(List<Tip> list, int resultCode) {
        // Only result code 1000 updates the drop-down, and the adapter shows only the suggestion
        // names.
        if (resultCode == 1000) {
            List<String> strings = new ArrayList<>();
            for (Tip t : list) {
                strings.add(t.getName());
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_adress, strings);
            etAddContractHome.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();

            // The tapped row is matched back to a tip by name, and every tip with that name is
            // processed in turn, so with duplicates the last one decides. If that last one has no
            // point, selectedPosition ends null even though an earlier match had one.
            etAddContractHome.setOnItemClickListener((parent, view, position, id) -> {
                for (Tip t : list) {
                    if (TextUtils.equals(t.getName(), ((TextView) view).getText().toString())) {
                        // If a tip has no point, no position is kept.
                        try {
                            selectedPosition = new PositionBean();
                            selectedPosition.name = t.getName();
                            selectedPosition.lat = t.getPoint().getLatitude() + "";
                            selectedPosition.lon = t.getPoint().getLongitude() + "";
                            selectedPosition.zip = t.getAdcode() + "";
                            selectedPosition.detail = "";
                            selectedPosition.location = t.getAddress();

                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedPosition = null;
                        }

                    }
                }
            });
        }
    }



}
