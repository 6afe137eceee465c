/*
 * Lets the user pick an address from map search suggestions and saves it to the server, either as
 * a new address or as an edit of an existing one. The screen starts a one-shot location fix whose
 * result seeds a suggestion search. Typing in the address field searches again and fills a list,
 * and tapping a suggestion copies it into selectedPosition. The flags tipsSuppressed and
 * itemPicked coordinate the text and search callbacks so that a picked or cleared field does not
 * reopen the list. Saving chooses update or add from addressMode, then returns result code 5000
 * with the position and huid and posts a ReserveBean event.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import app.network.subscriber.ApiSubscriber;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.entity.ReserveBean;
import com.prilerix.edtpatient.section.enmergency.adapter.TipAdapter;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.AdressBean;
import com.prilerix.framework_model.patient.bean.PositionBean;
import com.hyphenate.easeui.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAddressActivity extends EhcapBaseActivity
        implements CommonTitleView.OnBackClickListener, CommonTitleView.OnRightClickListener,
        TextWatcher, Inputtips.InputtipsListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.ctv_title)
    CommonTitleView mCtvTitle;
    @InjectView(com.prilerix.edtpatient.R.id.et_adress)
    AutoCompleteTextView mEtAdress;
    @InjectView(com.prilerix.edtpatient.R.id.ll_adress_name)
    LinearLayout mLlAdressName;
    @InjectView(com.prilerix.edtpatient.R.id.lv_adress_list)
    ListView mLvAdressList;

    /**
     * Holds the position that will be saved: initView fills it in edit mode, initData creates an
     * empty one otherwise, and a picked suggestion overwrites it.
     */
    protected PositionBean selectedPosition;
    private TipAdapter tipAdapter;
    /**
     * Mirrors the list shown by tipAdapter; onItemClick indexes it with the list position, so it
     * must be replaced together with the adapter data.
     */
    private List<Tip> tips;
    //要修改的地址
    protected AdressBean originalAddress;
    //输入提示后是否选择item
    private boolean itemPicked;
    /**
     * 为 true 时忽略返回的输入提示结果（输入被清空时置位）
     */
    private boolean tipsSuppressed;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    public AMapLocationListener locationListener;
    /**
     * The value 2 means an existing address is being edited; any other value, the default 0
     * included, makes saving create a new address.
     */
    private int addressMode;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onBackClick(View backButton) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before startLocation because the location callback, and the search replies
        // it leads to, use tipAdapter, tips and selectedPosition.
        setContentView(com.prilerix.edtpatient.R.layout.activity_add_address);
        ButterKnife.inject(this);
        initView();
        initListener();
        initData();
        startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client unless the error path in AddressLocationListener
        // already did so and set it to null.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    private final class AddressLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    // When editing, the stored name is searched so its suggestions appear;
                    // otherwise the area-of-interest name from the fix is used.
                    if (!TextUtils.isEmpty(selectedPosition.name)) {
                        searchTips(selectedPosition.name);
                    } else {
                        searchTips(location.getAoiName());
                    }

                } else {
                    // On a failed fix the client is released at once and set to null so that
                    // onDestroy skips it; no retry is made.
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                }
            }
        }
    }

    /**
     * Sends the edited position for the existing address's huid. On success the screen closes with
     * a result; a failure shows 修改失败.
     */
    private void updateAddress(String detailType) {
        //修改地址
        ApiSubscriber<Response<Object>> responseApiSubscriber = new ApiSubscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(PostOkModel err) {
                super.onError(err);
                showToastMessage("修改失败");
            }

            @Override
            public void onNext(Response<Object> adressBeanResponse) {
                showToastMessage("修改成功");
                Intent data = new Intent();
                data.putExtra("address", selectedPosition);
                data.putExtra("huid", originalAddress.getHuid());
                // Callers started through startEdit or startWithHuid receive result code 5000
                // together with the saved position and huid.
                setResult(5000, data);
                EventBus.getDefault().post(new ReserveBean());
                finish();

            }
        };
        // The third argument is always empty and the fourth is always the string false; detailType
        // comes from the launching intent and may be null.
        mApiService.updateAddress(
                originalAddress.getHuid(),
                selectedPosition.name,
                selectedPosition.location,
                "",
                "false",
                selectedPosition.lat,
                selectedPosition.lon,
                selectedPosition.zip,
                detailType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseApiSubscriber);
        responseApiSubscriber.attachView(this);
    }

    private void addAddress(String detailType) {
        //新建地址
        mApiService.addAddress(
                selectedPosition.name,
                selectedPosition.location,
                "",
                "false",
                selectedPosition.lat,
                selectedPosition.lon,
                selectedPosition.zip,
                detailType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<AdressBean>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(PostOkModel err) {
                        super.onError(err);
                        showToastMessage("请从列表中选择一个正确地址");
                    }

                    @Override
                    public void onNext(Response<AdressBean> adressBeanResponse) {
                        showToastMessage("添加成功");

                        Intent data = new Intent();
                        data.putExtra("address", selectedPosition);
                        // Unlike the update path, the huid comes from the server's response body,
                        // since a new address has none yet.
                        data.putExtra("huid", adressBeanResponse.body().getHuid());
                        setResult(5000, data);
                        EventBus.getDefault().post(new ReserveBean());
                        finish();

                    }
                });
    }

    /**
     * Requests one high-accuracy fix with setOnceLocation(true), so a single suggestion search
     * follows start-up.
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调
        locationListener = new AddressLocationListener();
        locationClient.setLocationListener(locationListener);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setOnceLocation(true);
        //定位间隔 1 秒
        locationOption.setInterval(1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }


    private void fillFromAddress() {
        if (originalAddress != null) {
            // 2 表示修改已有地址
            addressMode = 2;
            // A fresh PositionBean replaces the one from any earlier call, so when initView fills
            // twice, the database record fully wins.
            selectedPosition = new PositionBean();
            selectedPosition.name = originalAddress.getName();
            selectedPosition.lat = originalAddress.getLat() + "";
            selectedPosition.lon = originalAddress.getLon() + "";
            selectedPosition.zip = originalAddress.getZip() + "";
            selectedPosition.detail = originalAddress.getDetail();
            selectedPosition.location = originalAddress.getLocation();
            // The text listener is not yet attached when initView runs this, so setting the name
            // here starts no search.
            mEtAdress.setText(originalAddress.getName());
        }
    }


    private void clearTips() {
        tipAdapter.clear();
        // Both the adapter and the backing list are emptied so that a later tap position cannot
        // point at a stale entry.
        tips.clear();
        mLvAdressList.setVisibility(View.GONE);
    }

    private void initData() {
        tipAdapter = new TipAdapter(mContext);
        mLvAdressList.setAdapter(tipAdapter);
        // This position is kept from fillFromAddress when editing; otherwise an empty one is
        // created so later reads of its fields do not fail.
        if (selectedPosition == null)
            selectedPosition = new PositionBean();
        if (tips == null) {
            tips = new ArrayList<>();
        }
    }

    private void initListener() {
        mCtvTitle.setOnBackClickListener(this);
        mCtvTitle.setOnRightClickListener(this);
        mEtAdress.addTextChangedListener(this);
        mEtAdress.setOnTouchListener(this);
        mLvAdressList.setOnItemClickListener(this);
    }


    private void initView() {
        originalAddress = (AdressBean) getIntent().getSerializableExtra("address");
        String huid = getIntent().getStringExtra("huid");
        fillFromAddress();

        // When a huid is passed, the locally stored record replaces any address extra. If the
        // database has no match, originalAddress becomes null and fillFromAddress leaves the
        // earlier values in place.
        if (!TextUtils.isEmpty(huid)) {
            originalAddress = DbUtils.findFirstByField(AdressBean.class, "huid", huid);
            fillFromAddress();
        }
    }

    /**
     * 点击右侧保存
     * 把当前地址点 添加或者修改 地址列表 中
     */
    protected void saveAddress() {


        String detailType = getIntent().getStringExtra("adressDetailType");

        // Worked example: a picked tip named Park with address Main Street 1 puts Main Street 1 in
        // the field, and saving then keeps the whole tip. Editing the text to Main St instead
        // makes the saved position just the name Main St, with the other fields cleared.
        String text = mEtAdress.getText().toString().trim();

        // If the field is empty or shows neither the chosen name nor its address (a picked tip
        // shows its address), the previous position is reset and only the typed text is kept as
        // the name.
        if (TextUtils.isEmpty(text) || !TextUtils.equals(selectedPosition.name, text)
                && !TextUtils.equals(selectedPosition.location, text)) {
            selectedPosition.clear();
            selectedPosition.name = text;
        }

        if (addressMode == 2) {
            updateAddress(detailType);
        } else {
            addAddress(detailType);
        }

    }


    /**
     * 搜索地址
     */
    private void searchTips(String keyword) {
        // The city is left empty.
        InputtipsQuery inputquery = new InputtipsQuery(keyword, "");
        // Each call makes a new request whose answer arrives later in onGetInputtips; earlier
        // requests are not cancelled, so a slow earlier reply may still replace the list.
        Inputtips inputTips = new Inputtips(mContext, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int resultCode) {
        // Only result code 1000 fills the list, and results are dropped while tipsSuppressed is
        // set. A reply that arrives after the field was cleared or a tip was picked therefore does
        // not reopen the list.
        if (resultCode == 1000 && !tipsSuppressed) {
            mLvAdressList.setVisibility(View.VISIBLE);
            tips = tipList;
            tipAdapter.setData(tips);
            mLvAdressList.setAdapter(tipAdapter);
        }
    }

    /**
     * 当 搜索地址列表 被点击时
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // itemPicked stays true for the rest of the screen's life, even when the tip is rejected
        // below.
        itemPicked = true;
        //当地址被选中,修改selectPosition里面的内容
        Tip tip = tips.get(position);
        if (tip.getPoint() == null) {
            showToastMessage("请从列表中选择一个正确地址");
            return;
        }
        // If reading the tip fails part way, the fields set so far stay and the rest remain as
        // clear() left them.
        try {
            selectedPosition.clear();
            selectedPosition.name = tip.getName();
            selectedPosition.lat = tip.getPoint().getLatitude() + "";
            selectedPosition.lon = tip.getPoint().getLongitude() + "";
            selectedPosition.zip = tip.getAdcode() + "";
            selectedPosition.detail = "";
            selectedPosition.location = tip.getAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(tip.getAddress())) {
            // setText fires onTextChanged at once and clears tipsSuppressed. Because itemPicked is
            // true and the text equals the new location, no search starts. When the address is
            // empty, the name is shown instead; it does not match location, so it does trigger a
            // search.
            mEtAdress.setText(tip.getAddress());
        } else {
            mEtAdress.setText(tip.getName());
        }
        clearTips();
        // This is set after setText because onTextChanged has just cleared it; it makes the reply
        // of any search started above, or still in flight, be ignored.
        tipsSuppressed = true;
    }

    @Override
    public void onRightClick(View rightButton) {
        saveAddress();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //文本改变事件
        String text = s.toString().trim();
        if (!TextUtils.isEmpty(text)) {
            tipsSuppressed = false;
            // Example: after picking a tip with address Main Street 1, retyping exactly Main
            // Street 1 starts no search, while any other text does.
            if (!(itemPicked && TextUtils.equals(selectedPosition.location, s.toString().trim()))) {
                searchTips(text);
            }
        } else {
            // An empty or whitespace-only field suppresses pending replies and hides the list.
            tipsSuppressed = true;
            clearTips();
        }

        //空就清空
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, used as a clear button; without
        // one, touches pass through unchanged.
        final Drawable drawable = mEtAdress.getCompoundDrawables()[2];

        if (drawable == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // A release whose x lies within the drawable's width, measured inside the right padding,
        // counts as a tap on it. Example: width 600, right padding 20 and icon width 40 give a
        // threshold of 540.
        if (event.getX() > mEtAdress.getWidth() - mEtAdress.getPaddingRight() - drawable.getIntrinsicWidth()) {
            mEtAdress.setText("");
            tipsSuppressed = true;
            clearTips();
            // Returning true consumes the touch so the field does not also handle it.
            return true;
        }
        return false;
    }

    /**
     * Passes the whole address object; initView reads it from the address extra and enters edit
     * mode.
     */
    public static void startEdit(Activity activity, AdressBean address, String detailType, int requestCode) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("adressDetailType", detailType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes only the huid; initView then loads the address from the local database.
     */
    public static void startWithHuid(Activity activity, String huid, String detailType, int requestCode) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra("huid", huid);
        intent.putExtra("adressDetailType", detailType);
        activity.startActivityForResult(intent, requestCode);
    }
}
