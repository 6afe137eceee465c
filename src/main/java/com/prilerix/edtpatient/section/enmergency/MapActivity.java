/*
 * Runs the emergency map screen: it centres an AMap view on the device location, lists nearby
 * POIs, and lets the user text emergency contacts or place an emergency call. Every location,
 * whether from the location client, the SelectAddressActivity result or onResume, passes through
 * handleLocation. That method fills the shared PositionBean, moves the map, stores a picked POI in
 * the bound AddressViewModel and starts a 1000 m POI search whose results go to MapPresenter. The
 * activity attaches itself to that presenter as its MapPageView. SMS and call both read the view
 * model's chosen POI first and fall back to the picked one.
 */
package com.prilerix.edtpatient.section.enmergency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.LocationModule;
import com.prilerix.edtpatient.MapActivityComponent;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.binding.EmergencyMapBinding;
import com.prilerix.edtpatient.entity.SymptomBean;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.section.aboutme.activity.AdressActivity;
import com.prilerix.edtpatient.section.appendinfo.DangerContractActivity;
import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.ice.PostIceCallModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_model.patient.bean.DangerContractBean;
import com.prilerix.framework_model.patient.bean.PositionBean;
import com.prilerix.framework_model.patient.bean.PostIceCallRespModel;
import com.prilerix.framework_model.patient.utils.CallUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapActivity extends EhcapBaseActivity implements AMapLocationListener, MapPageView, View.OnClickListener {

    //蓝色点点周围光环的加载
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Alpha 10 out of 255 leaves the accuracy circle almost see-through; setupLocationStyle
     * applies these three constants.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private static final int STROKE_WIDTH = 5;
    /**
     * Rebuilt for every search in searchNearbyPois.
     */
    private PoiSearch poiSearch;
    /**
     * Stopped and destroyed at the end of every handleLocation call, and again in onDestroy, where
     * a throw is caught.
     */
    AMapLocationClient locationClient;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.bt_p_edittag_save)
    TextView mBtPEdittagSave;
    @InjectView(R.id.tv_map_currentName)
    TextView mTvMapCurrentName;
    @InjectView(R.id.tv_map_currentDetail)
    TextView mTvMapCurrentDetail;
    @InjectView(R.id.ll_map_current)
    LinearLayout mLlMapCurrent;
    @InjectView(R.id.tv_map_locationdown)
    TextView mTvMapLocationdown;
    @InjectView(R.id.ll_map_icon)
    LinearLayout mLlMapIcon;
    @InjectView(R.id.lv_map_list)
    ListView mLvMapList;
    @InjectView(R.id.ll_map)
    LinearLayout mLlMap;
    /**
     * Backing list that PoiAdapter reads directly. showPoiList replaces it, appendPois grows it
     * and clearPois empties it in place.
     */
    private List<PoiItem> poiItems;
    /**
     * handleLocation reads its onLocationChangedListener; applyLocation draws the location dot
     * only when that listener is non-null.
     */
    public LocationModule.LocationSourceAdapter locationState;
    AMap aMap;
    private LatLng latLng;
    private PoiAdapter poiAdapter;
    /**
     * Filled by setContacts; sendSmsToContacts shows a prompt instead of an SMS while this is null
     * or empty.
     */
    private List<DangerContractBean> contacts;
    @InjectView(R.id.ll_top120)
    LinearLayout mLlTop120;
    @InjectView(R.id.ll_address)
    LinearLayout mLlAddress;
    @InjectView(R.id.iv_map_arrow)
    ImageView mIvMapArrow;
    @InjectView(R.id.iv_map_current_location_icon)
    ImageView mIvMapCurrentLocationIcon;
    @InjectView(R.id.ll_map_120current)
    LinearLayout mLlMap120current;
    @InjectView(R.id.iv_map_message)
    ImageView mIvMapMessage;
    @InjectView(R.id.iv_map_real_address)
    ImageView mIvMapRealAddress;
    @InjectView(R.id.iv_map_tel)
    ImageView mIvMapTel;
    @InjectView(R.id.ll_contact)
    RelativeLayout mLlContact;
    @InjectView(R.id.map)
    MapView mMap;
    @InjectView(R.id.tv_map_locationdetail)
    TextView mTvMapLocationdetail;
    /**
     * Most recent location passed to handleLocation. onResume replays it, onActivityResult falls
     * back to it, and searchNearbyPois centres its search on it.
     */
    private AMapLocation lastLocation;
    /**
     * Address sent to SelectAddressActivity. setupStatusBar creates it, fillPosition overwrites
     * its fields on each location, and the activity result replaces it.
     */
    private PositionBean position;
    private EmergencyMapBinding binding;



    /**
     * Later batches are appended to the existing adapter; if no adapter exists yet, the batch
     * becomes the initial list.
     */
    @Override
    public void showMorePois(List<PoiItem> items) {
        if (poiAdapter != null) {
            poiAdapter.appendPois(items);
        }else{
            showPoiList(items);
        }
    }

    @Override
    public void onPoiPicked(PoiItem pickedPoi) {
    }

    /**
     * Shows each POI as a row with its title and snippet. getCount reads poiItems, so showPoiList
     * assigns the list before it creates the adapter.
     */
    public class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the ListView offers no recycled row; a reused row has its texts
            // and click listener overwritten below.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_selectlocation, null);
            }
            PoiItem poiItem = poiItems.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_selectlocation_name);
            tvName.setText(poiItem.getTitle());
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_selectlocation_address);
            tvAddress.setText(poiItem.getSnippet());

            // A tapped row becomes the chosen POI, which callEmergency and sendSmsToContacts
            // prefer over the location-derived pickedPoi. Only the setAutoLocate call raises
            // notifyChange.
            convertView.setOnClickListener(v -> {
                binding.getEmergencyContact().setAutoLocate(true);
                binding.getEmergencyContact().setPoi(poiItem);
            });
            return convertView;
        }

        public void appendPois(List<PoiItem> pois) {
            // With no list yet the items are dropped, but the adapter is still told to redraw.
            if(poiItems!=null)
                poiItems.addAll(pois);
            this.notifyDataSetChanged();
        }
    }

    /**
     * time is a stored epoch-millisecond string. Returns true once more than 10 * 60 * 1000 =
     * 600000 ms have passed. A non-numeric value makes parseLong throw.
     */
    private boolean isExpired(String time) {
        long toMillis = Long.parseLong(time);
        return System.currentTimeMillis() - toMillis > 10 * 60 * 1000;
    }

    @Override
    protected void onDestroy() {
        // Releasing the client is wrapped so that the EventBus unregister and map teardown below
        // still run when it throws.
        super.onDestroy();
        try {
            locationClient.stopLocation();
            locationClient.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        mMap.onDestroy();
    }

    private void callEmergency() {
        // Prefers the POI tapped in the list and falls back to the one built from the last
        // location fix. If both are null, requestIceCall sends the request without coordinates or
        // address.
        PoiItem poi =  binding.getEmergencyContact().getPoi();
        if(poi == null){
            poi = binding.getEmergencyContact().getPickedPoi();
        }
        requestIceCall(poi);
        // The analytics event is logged as soon as the request is started, whatever its outcome.
        MobclickAgent.onEvent(mContext, "call_120");
    }

    private void showCallDialog() {
        // The "time" preference holds an epoch-millisecond string. The confirmation dialog appears
        // when it is empty or more than 600000 ms old. Example: a value stored 300000 ms ago is
        // not expired, so the second dialog appears instead, saying activation takes 10 minutes
        // and asking the user to try later.
        String time = PreferenceUtils.getString2(this, "time");
        if (!TextUtils.isEmpty(time) && isExpired(time)||TextUtils.isEmpty(time)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("点击确定即向急救中心发送您的位置和基本信息，并拨打急救电话，要继续吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns early when ClickUtils reports a rapid repeat tap, so one tap
                            // on the confirm button leads to one callEmergency.
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            callEmergency();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("急救服务激活时间为10分钟，请稍后使用")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    private void setupToolbarMenu() {
        // Each menu id opens its own screen; onCreateOptionsMenu calls this after inflating the
        // menu that holds these ids.
        mToolbarPatientDetail.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_statement:
                    startActivity(new Intent(mContext, ServiceProcotolActivity.class));
                    break;
                case R.id.action_card:
                    startActivity(new Intent(this, EmergencyCardActivity.class));
                    break;
                case R.id.action_location:

                    startActivity(new Intent(this, AdressActivity.class));
                    break;
                case R.id.action_phone:
                    startActivity(new Intent(this, DangerContractActivity.class));
                    break;
            }
            return false;
        });
    }

    private void setupStatusBar() {
        setFitSystemForTheme(true, "#01f9faff");
        StatusBarHelper.applyStatusBarMode(mContext, true);
        ToolbarUtil.setupActivityToolbar(mContext, mToolbarPatientDetail, true);
        // onClick reads position.getAddress(), so this must run in onCreate before any click on
        // the address row.
        position = new PositionBean();
    }

    private void sendSmsToContacts() {
        // The SMS body uses the same POI choice as callEmergency: the tapped POI first, then the
        // picked one.
        PoiItem poi = binding.getEmergencyContact().getPoi();
        if(poi == null){
            poi = binding.getEmergencyContact().getPickedPoi();
        }

        if (contacts == null || contacts.isEmpty()) {
            showToastMessage("请先设置紧急联系人");
        } else {
            StringBuffer sb = new StringBuffer();
            if (contacts != null && !contacts.isEmpty()) {
                // Joins the phone numbers with ";". Two contacts A and B give the URI "smsto:A;B".
                for (int i = 0; i < contacts.size(); ++i) {
                    String phone = contacts.get(i).getPhone();
                    if (i == 0) {
                        sb.append(phone);
                    } else {
                        sb.append(";").append(phone);
                    }
                }
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sb.toString()));
            // With no POI at all, the body keeps a placeholder asking the user to type their
            // location.
            String content = poi == null ? "我已在(请输入您当前位置)呼叫120,请速来" : ("我已在" + poi.getSnippet() + "呼叫120,请速来");
            intent.putExtra("sms_body", content);
            startActivity(intent);
        }
    }

    private void setupLocationStyle() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Replaces the default location marker with the app's drawable and styles its accuracy
        // circle; onCreate calls this last, after mMap.onCreate.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(STROKE_WIDTH);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        mMap.getMap().setMyLocationStyle(myLocationStyle);
    }

    private void toggleAutoLocate() {
        // Flips the flag; the setter's notifyChange refreshes the views bound to it.
        binding.getEmergencyContact().setAutoLocate(!binding.getEmergencyContact().isAutoLocate());
    }

    private void initListener() {
        // These four views share onClick, which branches on the view id.
        mLlMap120current.setOnClickListener(this);
        mIvMapMessage.setOnClickListener(this);
        mIvMapTel.setOnClickListener(this);
        mLlAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_address) {

            // Request code 20 is the one onActivityResult handles; the chosen address comes back
            // under "address".
            SelectAddressActivity.startEdit(mContext, position.getAddress(), "OTHER", 20);
        } else if (i == R.id.ll_map_120current) {
            toggleAutoLocate();
        } else if (i == R.id.iv_map_message) {
            sendSmsToContacts();

        } else if (i == R.id.iv_map_tel) {
            showCallDialog();

        }
    }

    @Override
    public void clearPois() {
        // Clears in place, so PoiAdapter keeps the same list reference; nothing here tells the
        // adapter to redraw.
        if (poiItems != null&&!poiItems.isEmpty())
            poiItems.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding sets the content view first, so ButterKnife can find the views and mMap
        // exists for LocationModule.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_map);
        ButterKnife.inject(this);
        MapActivityComponent.MapActivityComponentBuilder activityComponentBuilder = MapActivityComponent.builder();
        activityComponentBuilder.repositoryModule(EhcPatientApplication.getInstance().getServiceComponent());
        // LocationModule receives the map and this activity as its listener, so the injected views
        // must already be in place.
        LocationModule locationModule = new LocationModule(this, mMap.getMap(), this);
        activityComponentBuilder.locationModule(locationModule);
        activityComponentBuilder.build().inject(this);
        // MapView needs its onCreate forwarded before the map is used; setupLocationStyle runs
        // after this.
        mMap.onCreate(savedInstanceState);

        AddressViewModel contact = new AddressViewModel();
        // Auto-locate starts on, with the view model set on the binding before any location
        // arrives.
        contact.setAutoLocate(true);
        binding.setEmergencyContact(contact);

        initListener();
        setupStatusBar();
        showLoading();
        // Hides the loading view after 3000 ms whether or not a location has arrived;
        // applyLocation also hides it when a location is handled.
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(3000);
                hideLoading();
            }
        }.start();
        // Created after the binding exists because the presenter's callbacks read binding state;
        // onResume and onEvent still check it for null.
        presenter = new MapPresenter(new MapModel());
        presenter.attachView(this);
        presenter.start();
        // Registered for SymptomBean events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setupLocationStyle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aim, menu);
        setupToolbarMenu();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    // A null "address" extra resets position and replays lastLocation; otherwise
                    // the chosen address's own AMapLocation is shown.
                    position = (PositionBean) data.getSerializableExtra("address");
                    if (position == null) {
                        position = new PositionBean();
                        handleLocation(lastLocation);
                    } else {
                        handleLocation(position.getAMapLocation());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        String text = "location:" + amapLocation.toString();
        // Each location from the client goes through the same path as replayed and chosen
        // locations.
        handleLocation(amapLocation);
    }

    @Subscribe
    public void onEvent(SymptomBean symptomBean) {
        // Posting a SymptomBean on the default EventBus makes the presenter refresh.
        if (presenter != null) {
            presenter.refresh();
        }
    }
    private MapPresenter presenter;


    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refresh();
        }

        // Replays the last location so the map, picked POI and nearby list rebuild on return to
        // the screen.
        if (lastLocation != null) {
            handleLocation(lastLocation);
        }
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Releases the presenter on this hook; EventBus and the map are released in onDestroy.
        presenter.destroy();
    }

    @Override
    public void setContacts(List<DangerContractBean> contacts) {
        this.contacts = contacts;
    }

    public void showPoiList(List<PoiItem> items) {
        // Replaces both the list and the adapter, so any rows already shown are discarded.
        this.poiItems = items;
        poiAdapter = new PoiAdapter();
        mLvMapList.setAdapter(poiAdapter);
    }

    private void requestIceCall(PoiItem poi) {
        PostIceCallModel model = new PostIceCallModel();
        // Coordinates and snippet are sent as strings and only when a POI exists; the caller
        // number always comes from the signed-in user.
        if (poi != null) {
            model.setLatitude(poi.getLatLonPoint().getLatitude() + "");
            model.setLongitude(poi.getLatLonPoint().getLongitude() + "");
            model.setAddress(poi.getSnippet() + "");
        }
        model.setCaller_number(mUser.getBean().getPhone());
        mApiService.postIceCall(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostIceCallRespModel>>(mContext, true, true) {
                    @Override
                    public void onError(PostOkModel error) {
                        super.onError(error);
                        // A failed post still dials the same fixed number as onNext, so a call is
                        // placed whether or not the server accepted the request.
                        CallUtils.dial(MapActivity.this, "4008185050");
                    }

                    @Override
                    public void onNext(Response<PostIceCallRespModel> response) {
                        CallUtils.dial(MapActivity.this, "4008185050");
                    }
                });
    }

    private void searchNearbyPois(AMapLocation amapLocation) {
        // Uses the street name as the keyword, with empty type and city.
        PoiSearch.Query query = new PoiSearch.Query(amapLocation.getStreet(), "", "");//第一个代表关键字，第二个代表poi搜索类型，第三个代表城市
        poiSearch = new PoiSearch(this, query);
        // Centred on lastLocation, which handleLocation has just set to this same location, with a
        // 1000 m radius.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()), 1000));//设置周边搜索的中心点以及半径
        mTvMapCurrentDetail.setText(amapLocation.getAddress());
        mTvMapCurrentName.setText("当前: " + amapLocation.getAoiName());
        ArrayList<PoiItem> pois = new ArrayList<>();
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // A null result or POI list ends the callback without telling the presenter.
                if (poiResult == null || poiResult.getPois() == null) {
                    return;
                }
                List<PoiItem> answers = poiResult.getPois();
                for (PoiItem pit : answers) {
                    pois.add(pit);
                }
                // Each search copies its results into a fresh list before passing it to the
                // presenter.
                presenter.onPoisFound(pois);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void handleLocation(AMapLocation amapLocation) {

        // Recorded before any other step, so onResume and onActivityResult can replay this
        // location even if handling it fails. A null location makes fillPosition throw; the catch
        // prints it and applyLocation is skipped.
        lastLocation = amapLocation;
        LocationSource.OnLocationChangedListener locationChangedListener = locationState.onLocationChangedListener;
        try {
            fillPosition(amapLocation);
            applyLocation(amapLocation, locationChangedListener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            locationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            //销毁定位客户端，同时销毁本地定位服务。
            locationClient.onDestroy();
        }
    }

    /**
     * 填充地址对象
     */
    private void fillPosition(AMapLocation amapLocation) {
        // Copies the AOI name, address, district, area code and coordinates into position. The
        // coordinates become strings by concatenation, for example a latitude of 39.9 becomes
        // "39.9".
        position.name = amapLocation.getAoiName();
        position.location = amapLocation.getAddress();
        position.lat = amapLocation.getLatitude() + "";
        position.lon = amapLocation.getLongitude() + "";
        position.detail = amapLocation.getDistrict();
        position.zip = amapLocation.getAdCode();
    }

    private void applyLocation(AMapLocation amapLocation, LocationSource.OnLocationChangedListener locationChangedListener) {
        // The loading view is hidden even when the location is then rejected.
        hideLoading();
        if (locationChangedListener != null && amapLocation != null) {
            // Error code 0 is AMap's success code; any other code leaves the map, POI and list
            // unchanged.
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Zoom 18, tilt 30 degrees, bearing 0, centred on the location.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 0)));
                //更新当前位置
                binding.getEmergencyContact().setPickedPoi(new PoiItem("my",new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude()),amapLocation.getAoiName(),amapLocation.getAddress()));
                binding.getEmergencyContact().setAddressText(amapLocation.getAddress());

                // The nearby search starts only after a successful location.
                searchNearbyPois(amapLocation);

            } else {
                //定位失败
            }
        }
    }
}
