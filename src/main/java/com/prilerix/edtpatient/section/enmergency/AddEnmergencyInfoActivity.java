/*
 * Collects the details for an emergency-contact (ICE) registration, submits them and then opens
 * payment. onCreate either forwards to TeleAddEmergencyInfoActivity when judgeDianxinSkip() is
 * true, or inflates the form and starts three loads: the patient detail, the saved HOME address
 * and the stored ICE contact. Typing in the home-address field runs an input-tips search, and
 * picking a suggestion stores its coordinates in selectedPosition. The contact icon opens the
 * system contact picker to fill the contact fields. The next button checks the form, and
 * submitIceInfo then chains three requests before goToPay; an OnPayIceFinishEvent closes the
 * screen.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.util.CouponNavigator;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.dianxin.TeleAddEmergencyInfoActivity;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.ui.contract.detail.PatientDetailPresenter;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.exception.ApiError;
import com.prilerix.framework_model.patient.bean.AdressBean;
import com.prilerix.framework_model.patient.bean.AssetServiceRespModel;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.DangerContractBean;
import com.prilerix.framework_model.patient.bean.EhPatientDetail;
import com.prilerix.framework_model.patient.bean.IceInfoModel;
import com.prilerix.framework_model.patient.bean.OnPayIceFinishEvent;
import com.prilerix.framework_model.patient.bean.PositionBean;
import com.prilerix.framework_model.patient.bean.enity.PostSubModel;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Serves as its own listener for input-tips results, edits of the home-address field and clicks on
 * the contact icon and address field. submit, fillPatientDetail, fillPatientName and goToPay are
 * protected, so a subclass can replace any of those steps.
 */
public class AddEnmergencyInfoActivity extends EhcapBaseActivity
        implements Inputtips.InputtipsListener, TextWatcher, View.OnClickListener {

    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.tv_enmergency_cardnumber)
    public EditText mTvEnmergencyCardnumber;
    @InjectView(R.id.tv_enmergency_name)
    public EditText mTvEnmergencyName;
    @InjectView(R.id.tv_enmergency_phonenumber)
    TextView mTvEnmergencyPhonenumber;
    @InjectView(R.id.et_enmergency_home_address)
    AutoCompleteTextView mEtEnmergencyHomeAddress;
    @InjectView(R.id.btn_enmergency_next)
    Button mBtnEnmergencyNext;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtPSelectSave;
    @InjectView(R.id.iv_toolbar)
    ImageView mIvToolbar;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.iv_insert_contacts_select)
    ImageView mIvInsertContactsSelect;
    @InjectView(R.id.et_dcontract_name)
    EditText mEtDcontractName;
    @InjectView(R.id.et_dcontract_phone)
    EditText mEtDcontractPhone;
    @InjectView(R.id.ll_adress_name)
    LinearLayout mLlAdressName;
    @InjectView(R.id.et_adress)
    AutoCompleteTextView mEtAdress;
    private String selectedContactName;
    private String selectedPhone;
    /**
     * Set only when a suggestion is picked from the dropdown and cleared on every edit of the
     * home-address field, so initParam uses it only when the text still matches that pick.
     */
    private PositionBean selectedPosition;
    /**
     * The first HOME entry from getAddresses; it is also handed to AddAddressActivity as the
     * address to edit, and it is the coordinate fallback in initParam.
     */
    private AdressBean homeAddress;
    /**
     * The huid of the loaded HOME address.
     */
    private String homeHuid;

    /**
     * Default price of the first register service, set during submitIceInfo and read by goToPay to
     * decide whether a coupon is passed on.
     */
    protected String icePrice;
    /**
     * idCardNum, realName and contactPhone are captured by initParam and reused by goToPay for
     * PostSubModel, so initParam must run before goToPay.
     */
    protected String idCardNum;
    protected String realName;
    protected String contactPhone;

    @NonNull
    private IceInfoModel initParam() {
        idCardNum = mTvEnmergencyCardnumber.getText().toString().trim();
        String name = mEtDcontractName.getText().toString().trim();
        realName = mTvEnmergencyName.getText().toString().trim();
        contactPhone = mEtDcontractPhone.getText().toString().trim();
        // ICE CONTACT
        IceInfoModel.IceContactBean contact = new IceInfoModel.IceContactBean();
        contact.setName(name);
        contact.setPhone(contactPhone);
        // ICE ADDRESS
        IceInfoModel.AddressBean address = new IceInfoModel.AddressBean();

        // A picked suggestion wins: the name, coordinates and location come from the tip, while
        // the detail still comes from the free-text address field.
        if (selectedPosition != null) { //search select
            address.setName(selectedPosition.name);
            address.setDetail(mEtAdress.getText().toString().trim());// 详细地址
            address.setLat(selectedPosition.lat);
            address.setLocation(selectedPosition.location);
            address.setLon(selectedPosition.lon);
        } else { //from the preview address
            // Without a pick, the coordinates come from homeAddress; if anything here throws, for
            // example because no HOME address was loaded, the model is sent with a null address
            // instead of failing.
            try {//select from the homeaddress
                address.setName(mEtEnmergencyHomeAddress.getText().toString().trim());
                address.setDetail(mEtAdress.getText().toString().trim());
                address.setLon(homeAddress.getLon() + "");
                address.setLocation(homeAddress.getLocation());
                address.setLat(homeAddress.getLat() + "");
            } catch (Exception e) {
                address = null;
            }
        }
        IceInfoModel model = new IceInfoModel();
        model.setId_number(idCardNum);
        model.setAddress(address);
        model.setIce_contact(contact);
        return model;
    }

    /**
     * Loads the saved addresses on an IO thread; HomeAddressSubscriber handles the result on the
     * main thread.
     */
    private void requestAddress() {
        ApiSubscriber adressSubscriber = new HomeAddressSubscriber();
        adressSubscriber.attachView(this);
        mApiService.getAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adressSubscriber);
    }

    /**
     * Prefills the contact fields from the first stored ICE contact. An empty list or a missing
     * body throws inside onNext, which is only logged, so the fields keep their current text.
     */
    private void initIceContact() {
        mApiService.getIceContacts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<DangerContractBean>>>(mContext, false, false) {
                    @Override
                    public void onNext(Response<List<DangerContractBean>> listResponse) {
                        try {
                            String name = listResponse.body().get(0).getName();
                            String phone = listResponse.body().get(0).getPhone();

                            mEtDcontractName.setText(name);
                            mEtDcontractPhone.setText(phone);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Runs three requests in sequence on the IO thread: post the ICE info, fetch the patient_sys
     * register services, then ask for an available ICE_REGISTER coupon at the first service's
     * default price. A failed post, or a failed or empty service list, ends the chain with an
     * ApiError instead of the next request. Only the coupon response reaches goToPay, on the main
     * thread.
     */
    private void submitIceInfo() {
        // Built first so the captured name, phone and ID number are ready when goToPay runs at the
        // end of the chain.
        IceInfoModel iceInfoModel = initParam();
        mApiService.postIceInfo(iceInfoModel).subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.isSuccessful()) {
                        return mApiService.getIceRegisterServices("patient_sys");
                    }
                    return Observable.error(new ApiError("信息提交失败，请重试！", true));
                })
                .flatMap(response -> {
                    List<AssetServiceRespModel> items = response.body();
                    if (response.isSuccessful() && items != null && !items.isEmpty()) {
                        AssetServiceRespModel service = items.get(0);
                        // Kept in a field because goToPay needs the price after the chain has
                        // moved on to the coupon response.
                        icePrice = service.getDefault_price();
                        return mApiService.getAvailableCoupon(
                                mUser.getBean().getHuid(),
                                "ICE_REGISTER",
                                service.getDefault_price() + "",
                                null
                        );
                    }
                    return Observable.error(new ApiError("获取急救卡价格失败，请重新再试！", true));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<CouponsBean>>(mContext) {
                    @Override
                    public void onNext(Response<CouponsBean> listResponse) {
                        goToPay(listResponse.body());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void chooseAddress() {
        // Opens the HOME address editor with the current home address and request code 10.
        AddAddressActivity.startEdit(mContext, homeAddress, "HOME", 10);
    }

    private void pickContact() {
        // Request code 0 is not checked on return; onActivityResult treats any RESULT_OK as a
        // picked contact.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);

    }

    private void getUserInfo() {
        // Loads the full patient detail, passing judgeIsDianxin() as the second argument.
        // runOnUiThread makes sure the form is filled on the main thread, whatever thread the
        // callback uses.
        new PatientDetailPresenter(mContext).loadDetail(
                "full",
                judgeIsDianxin(),
                new ResultCallback2<EhPatientDetail>() {
                    @Override
                    public void onSuccess(EhPatientDetail ehPatientDetail) {
                        runOnUiThread(() -> fillPatientDetail(ehPatientDetail));
                    }
                }
        );
    }

    private void initData() {
        // The three loads run independently, so they may finish in any order;
        // onEvent(OnPushRefreshEvent) reruns all of them.
        getUserInfo();
        requestAddress();
        initIceContact();
    }

    private void initListener() {
        mBtnEnmergencyNext.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores rapid repeat taps so the submit chain is not started twice.
                        if (ClickUtils.isFastClick()) return;

                        // Only the ID number and the real name must be non-blank here; the contact
                        // and the address are not checked before submit.
                        if (TextUtils.isEmpty(mTvEnmergencyCardnumber.getText().toString().trim())) {
                            showToastMessage("请输入真实身份证号");
                            return;
                        }

                        if (TextUtils.isEmpty(mTvEnmergencyName.getText().toString().trim())) {
                            showToastMessage("请输入真实姓名");
                            return;
                        }
                        submit();
                    }
                }
        );
        // Every edit of this field, including text set from code, runs onTextChanged, which clears
        // selectedPosition and starts a tip search.
        mEtEnmergencyHomeAddress.addTextChangedListener(this);
        mIvInsertContactsSelect.setOnClickListener(this);
        mEtEnmergencyHomeAddress.setOnClickListener(this);

    }

    private void initView() {
        mEtEnmergencyHomeAddress.clearFocus();
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("添加信息");
    }

    /**
     * Called only after the next button's checks pass; a subclass can override it to submit
     * differently.
     */
    protected void submit() {
        submitIceInfo();
    }

    protected void fillPatientDetail(EhPatientDetail ehPatientDetail) {
        String id_number = ehPatientDetail.getId_number();
        // An empty ID number from the server leaves whatever is already in the field.
        if (!TextUtils.isEmpty(id_number))
            mTvEnmergencyCardnumber.setText(id_number);

        fillPatientName(ehPatientDetail);
        mTvEnmergencyPhonenumber.setText(ehPatientDetail.getPhone());
    }

    protected void fillPatientName(EhPatientDetail ehPatientDetail) {
        mTvEnmergencyName.setText(ehPatientDetail.getName());
    }

    protected void goToPay(CouponsBean data) {
        PostSubModel postSubModel = new PostSubModel();
        postSubModel.name = realName;
        postSubModel.mobile = contactPhone;
        postSubModel.idcard_num = idCardNum;

        // With no coupon response, no price, or a price of zero, payment opens without a coupon;
        // for example, icePrice "0.00" parses to 0.0 and takes this branch, while "99" falls
        // through.
        if (data == null || TextUtils.isEmpty(icePrice) || Double.valueOf(icePrice) == 0d) {
            AbsPayActivity.launchPay(
                    mContext,
                    ReportType.ICE,
                    null,
                    postSubModel
            );
            return;
        }

        // The price text is stored on the ReportType.ICE enum constant, which is one instance
        // shared by every user of that constant.
        ReportType.ICE.setPriceText(this.icePrice);
        AbsPayActivity.launchPay(
                mContext,
                ReportType.ICE,
                new CouponViewModel(data),
                postSubModel
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is treated as a contact-pick result, whatever the request code; the
        // display name and contact ID are read from the first row of the returned URI.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            selectedContactName = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            // Get all phone numbers.
            Cursor phones = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);
            if (phones == null)
                return;
            List<String> list = new ArrayList<>();
            // Each number is trimmed and stripped of spaces before the duplicate check, so "123
            // 456" and "123456" count as one entry.
            while (phones.moveToNext()) {
                selectedPhone = phones
                        .getString(
                                phones.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                selectedPhone = selectedPhone.replaceAll(" ", "");
                if (!list.contains(selectedPhone)) {
                    list.add(selectedPhone);
                }
            }
            phones.close();
            if (list.size() <= 0)
                return;
            // Several distinct numbers open a chooser that writes into the two contact fields. A
            // single number is set directly from selectedPhone, which holds the last number read.
            if (list.size() > 1) {
                CouponNavigator.showPhoneChooser(
                        mContext,
                        list,
                        selectedContactName,
                        mEtDcontractPhone,
                        mEtDcontractName
                );
            } else {
                mEtDcontractPhone.setText(selectedPhone);
                mEtDcontractName.setText(selectedContactName);
            }

        } else if (resultCode == 5000) {
            // A result code of 5000 reloads the saved addresses so the fields show the current
            // HOME entry.
            requestAddress();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_insert_contacts_select:
                // If a check returns false the click ends here; onRequestPermissionsResult then
                // matches code 13 or 100 and runs the same action once the permission is granted,
                // or shows a toast if it is denied.
                if (!PermissionHelper.checkPermission(
                        this,
                        13,
                        Manifest.permission.READ_CONTACTS
                )) return;
                pickContact();
                break;
            case R.id.et_enmergency_home_address:
                if (!PermissionHelper.checkPermission(
                        mContext,
                        100,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )) return;
                chooseAddress();
                break;
        }
    }

    /**
     * home adress
     */
    class HomeAddressSubscriber extends ApiSubscriber<Response<List<AdressBean>>> {
        @Override
        public void onNext(Response<List<AdressBean>> listResponse) {
            List<AdressBean> data;
            if ((data = listResponse.body()) == null || data.size() == 0) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getAddr_type(), "HOME")) {
                    homeAddress = data.get(i);
                    break;
                }
            }
            if (homeAddress == null)
                return;

            homeHuid = homeAddress.getHuid();
            String name = homeAddress.getName();
            String detail = homeAddress.getDetail();
            // Once the text watcher is registered, setting this text also clears selectedPosition
            // and starts a tip search through onTextChanged.
            mEtEnmergencyHomeAddress.setText(name);
            mEtAdress.setText(detail);
        }

        @Override
        public void onCompleted() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path the screen finishes before inflating views or registering with EventBus.
        if (judgeDianxinSkip()) {
            TeleAddEmergencyInfoActivity.launch(mContext);
            finish();
            return;
        }

        setContentView(R.layout.activity_add_enmergency_info);
        // Views must be injected before initView, initData and initListener touch them.
        ButterKnife.inject(this);
        // Registers for OnPushRefreshEvent and OnPayIceFinishEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        initData();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int resultCode) {
        // Only result code 1000 rebuilds the dropdown; any other code leaves the previous
        // suggestions in place.
        if (resultCode == 1000) {
            List<String> listString = new ArrayList<>();
            for (Tip tip : list) {
                listString.add(tip.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.item_adress, listString);
            mEtEnmergencyHomeAddress.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Matches the tapped row back to a tip by its name. The loop does not stop at the
            // first match, so if two tips share a name, the last one wins.
            mEtEnmergencyHomeAddress.setOnItemClickListener((adapterView, view, position, id) -> {
                String name = ((TextView) view).getText().toString();
                for (Tip tip : list) {
                    if (TextUtils.equals(tip.getName(), name)) {
                        // If reading the tip fails partway, for example when there is no point,
                        // no position is kept.
                        try {
                            selectedPosition = new PositionBean();
                            selectedPosition.name = tip.getName();
                            selectedPosition.lat = tip.getPoint().getLatitude() + "";
                            selectedPosition.lon = tip.getPoint().getLongitude() + "";
                            selectedPosition.zip = tip.getAdcode() + "";
                            selectedPosition.detail = "";
                            selectedPosition.location = tip.getAddress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedPosition = null;
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13) {
            if (acceptPermission(Manifest.permission.READ_CONTACTS, permissions, grantResults)) {
                pickContact();
            } else {
                showToastMessage("您未授权读取联系人权限，无法使用该功能！");
            }
        } else if (requestCode == 100) {
            if (acceptPermission(Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults)) {
                chooseAddress();
            } else {
                showToastMessage("您未授权定位权限，无法使用该功能！");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit drops the earlier pick, so a pick's coordinates are submitted only if no edit
        // followed it.
        selectedPosition = null;
        String text = s.toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // The keyword is the trimmed text, with an empty city argument; blank text starts no
            // search.
            InputtipsQuery inputquery = new InputtipsQuery(text, "");
            // A new Inputtips request is made for each edit, and each result arrives through
            // onGetInputtips.
            Inputtips inputTips = new Inputtips(AddEnmergencyInfoActivity.this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Subscribe
    public void onEvent(OnPayIceFinishEvent event) {
        finish();
    }
}
