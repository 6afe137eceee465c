/*
 * Adds, edits or deletes a saved address. As the user types, the address field queries AMap
 * Inputtips and offers the returned names as suggestions. Picking a suggestion fills
 * selectedPosition, which the save button requires before calling createAddress, or updateAddress
 * in mode 2. Mode comes from the adressModeType extra and the address id from the huid extra; in
 * mode 2 the stored AdressBean prefills the fields. Tapping the address field opens
 * AddAddressActivity, and its result 5000 switches this screen to edit mode. Each save or delete
 * response that reaches onNext sets result 5000 and finishes.
 */
package com.prilerix.edtpatient.section.appendinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.enmergency.AddAddressActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.AdressBean;
import com.prilerix.framework_model.patient.bean.PositionBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 地址添加界面
 **/
public class InsertAddressActivity extends EhcapBaseActivity implements TextWatcher, Inputtips.InputtipsListener, View.OnClickListener {
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.et_adress)
    AutoCompleteTextView mEtAdress;
    @InjectView(R.id.et_door)
    AutoCompleteTextView mEtDoor;
    @InjectView(R.id.ll_adress_name)
    LinearLayout mLlAdressName;
    @InjectView(R.id.bt_mysetting_exit)
    Button mBtMysettingExit;
    @InjectView(R.id.bt_p_edittag_save)
    TextView mBtPEdittagSave;
    /**
     * 用于存储用户选择的地址
     */
    private PositionBean selectedPosition;
    /**
     * 用于标记用户编辑的地址的ID
     */
    private String huid;
    /**
     * 地址添加类型
     */
    private String detailType;
    /**
     * 标记跳转模式（编辑/添加）
     */
    private int adressMode;
    /**
     * 原地址
     */
    private AdressBean originAddress;
    /**
     * 是否输入了门牌号
     */
    private boolean doorEdited;
    /**
     * 保存原地址position
     */
    private PositionBean originPosition;
    /**
     * Kept in a field so that attachView can be called on it after the request has been
     * subscribed.
     */
    private ApiSubscriber<Response<Object>> saveSubscriber;

    /**
     * Updates the address with id huid to selectedPosition, the trimmed door number, and default
     * flag "false". On success it returns result 5000. onError passes the error to the base
     * handler.
     */
    private void saveAddressEdit(String type) {
        saveSubscriber = new ApiSubscriber<Response<Object>>() {
            @Override
            public void onError(PostOkModel error) {
                super.onError(error);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                InsertAddressActivity.this.showToastMessage("修改成功");
                InsertAddressActivity.this.setResult(5000);
                InsertAddressActivity.this.finish();
            }
        };

        mApiService.updateAddress(this.huid,
                this.selectedPosition.name,
                this.selectedPosition.location,
                this.mEtDoor.getText().toString().trim(),
                "false",
                this.selectedPosition.lat,
                this.selectedPosition.lon,
                this.selectedPosition.zip,
                type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(saveSubscriber);
        saveSubscriber.attachView(this);

    }

    /**
     * Deletes by the huid the screen was opened with. The delete button
     * is made visible only when the mode is 2 at creation.
     */
    private void deleteAddress() {
        // Uses the huid extra from the starting intent rather than the huid field. An id returned
        // later by AddAddressActivity therefore does not change what gets deleted.
        mApiService.deleteAddress(getIntent().getStringExtra("huid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<Object> addressModelResponse) {
                InsertAddressActivity.this.showToastMessage("删除成功");
                InsertAddressActivity.this.setResult(5000);
                InsertAddressActivity.this.finish();
            }
        });
    }

    /**
     * Reads the mode once. A value of 0, which is also the result when the extra is missing,
     * throws InvalidModeException; onCreate only logs it and carries on with the add-mode layout.
     * 2 gives the edit title, and any other value gives the insert title.
     */
    private void setupTitle() throws InvalidModeException {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        StringBuffer stringBuffer = new StringBuffer();

        adressMode = getIntent().getIntExtra("adressModeType", 0);
        if (adressMode == 0) {
            throw new InvalidModeException();
        } else if (adressMode == 2) {
            stringBuffer.append(getString(R.string.editAdressToolbarTitle));
        } else {
            stringBuffer.append(getString(R.string.insertAdressToolbarTitle));

        }
        mTvEcgPatientDetail.setText(stringBuffer);
    }

    /**
     * 保存地址
     */
    private void saveNewAddress() {
        // Mode 2 updates the address under huid with detailType; any other mode creates a new
        // address with the same fields. Both calls send the default flag as the string false.
        if (adressMode == 2) {
            saveAddressEdit(this.detailType);
        } else {
            mApiService.createAddress(this.selectedPosition.name,
                    this.selectedPosition.location,
                    this.mEtDoor.getText().toString().trim(),
                    "false",
                    this.selectedPosition.lat,
                    this.selectedPosition.lon,
                    this.selectedPosition.zip,
                    this.detailType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<AdressBean>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(PostOkModel error) {
                    super.onError(error);
                    // A failed create shows the same toast that appears when saving with no
                    // suggestion picked.
                    InsertAddressActivity.this.showToastMessage("请从列表中选择一个正确地址");
                }

                @Override
                public void onNext(Response<AdressBean> addressBeanResponse) {
                    InsertAddressActivity.this.showToastMessage("添加成功");
                    InsertAddressActivity.this.setResult(5000);
                    InsertAddressActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the one used when the address field opens AddAddressActivity, and
        // only result 5000 with it is applied. The returned position and huid replace the current
        // ones, so the next save calls updateAddress instead of createAddress.
        if (requestCode == 20 && resultCode == 5000) {
            this.selectedPosition = (PositionBean) data.getSerializableExtra("address");
            this.huid = data.getStringExtra("huid");
            mEtAdress.setText(selectedPosition.name);

            // now in edit mode.
            adressMode = 2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_adress:
                // Passes the current huid and detailType with request code 20, which
                // onActivityResult matches.
                AddAddressActivity.startWithHuid(mContext, this.huid, this.detailType, 20);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_address);
        ButterKnife.inject(this);
        try {
            setupTitle();
        } catch (InvalidModeException e) {
            e.printStackTrace();
        }
        if (adressMode == 2) {
            mBtMysettingExit.setVisibility(View.VISIBLE);
        } else {
            mBtMysettingExit.setVisibility(View.GONE);
        }
        // doorEdited becomes true on any change to the door text, including the setText prefill
        // below in edit mode, since this watcher is registered first.
        mEtDoor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doorEdited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        detailType = getIntent().getStringExtra("adressDetailType");
        huid = getIntent().getStringExtra("huid");

        // Finds the stored AdressBean whose huid field matches. When none is found the result is
        // null, and edit mode then shows empty fields.
        originAddress = DbUtils.findFirstByField(AdressBean.class, "huid", huid);

        try {
            // Prefills both fields and copies the stored address into originPosition, with lat and
            // lon turned into strings. selectedPosition stays null, so saving still needs a fresh
            // pick from the suggestions. The address watcher is registered only near the end of
            // onCreate, so this prefill starts no query.
            if (adressMode == 2) {
                if (originAddress != null) {
                    mEtAdress.setText(originAddress.getName());
                    mEtDoor.setText(originAddress.getDetail());
                    originPosition = new PositionBean();
                    originPosition.detail = originAddress.getDetail();
                    originPosition._default = "fault";
                    originPosition.lat = originAddress.getLat() + "";
                    originPosition.name = originAddress.getName();
                    originPosition.zip = originAddress.getZip();
                    originPosition.lon = originAddress.getLon() + "";
                    originPosition.location = originAddress.getLocation();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mBtPEdittagSave.setOnClickListener(v -> {
            // With no suggestion picked, or after a failed pick, nothing is sent and a toast asks
            // the user to choose from the list.
            if (selectedPosition != null) {
                saveNewAddress();
            } else {
                InsertAddressActivity.this.showToastMessage("请从列表中选择一个正确地址");
            }
        });
        mEtAdress.addTextChangedListener(this);
        mEtAdress.setOnClickListener(this);


        mBtMysettingExit.setOnClickListener(v -> deleteAddress());
    }

    @Override
    public void onGetInputtips(List<Tip> list, int resultCode) {

        // Only resultCode 1000 is handled. Any other code leaves the previous adapter and
        // item-click handler in place.
        if (resultCode == 1000) {
            // The adapter holds tip names only, so the click handler below maps a tapped name back
            // to its Tip.
            final List<String> listString = new ArrayList<>();
            for (Tip t : list) {
                listString.add(t.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                    R.layout.item_adress, listString);
            mEtAdress.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // The tapped text is matched against tip names. With duplicate names the last match
            // wins, since the loop does not stop. An exception is logged and clears the selection.
            mEtAdress.setOnItemClickListener((parent, view, position, id) -> {
                for (Tip t : list) {
                    if (TextUtils.equals(t.getName(), ((TextView) view).getText().toString())) {
                        try {
                            // Latitude, longitude and adcode are turned into strings by
                            // concatenation. A tip with no point throws here and ends in the catch
                            // block.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each non-blank change starts a new async query with an empty city, answered in
        // onGetInputtips; blank text sends nothing. Typing "ab" sends "a" and then "ab", and
        // whichever reply arrives last sets the suggestions. Typing does not clear
        // selectedPosition, so an earlier pick still counts when saving.
        String newText = s.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
