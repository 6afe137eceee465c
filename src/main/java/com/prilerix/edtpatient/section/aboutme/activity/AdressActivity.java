/*
 * Shows the user's saved addresses as a home slot, a work slot and a list of other addresses, all
 * filled from one server request. loadAddresses fetches the list, caches it in the local database
 * and hands it to AddressSubscriber, which sorts entries by address type onto the two text views
 * (storing each bean as the view's tag) and the list. Tapping a slot or row opens
 * InsertAddressActivity in add or edit mode, depending on whether a bean is attached. A result
 * code of 5000 from that screen, or any ReserveBean posted on the EventBus, triggers a fresh load.
 */
package com.prilerix.edtpatient.section.aboutme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.entity.ReserveBean;
import com.prilerix.edtpatient.section.appendinfo.InsertAddressActivity;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.AdressBean;

import java.util.ArrayList;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdressActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView mTvEcgPatientDetail;
    @InjectView(R.id.tv_address_home)
    TextView mTvAddressHome;
    @InjectView(R.id.tv_address_comp)
    TextView mTvAddressComp;
    @InjectView(R.id.bt_p_select_save)
    TextView mBtnInserAdress;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout mLlPdBt;
    @InjectView(R.id.iv_et_header1)
    ImageView mIvEtHeader1;

    @InjectView(R.id.lv_adress_other)
    ListView mLvAdressOther;
    @InjectView(R.id.iv_et_header)
    ImageView mIvEtHeader;
    @InjectView(R.id.rl_myinfo_brief)
    LinearLayout mRlMyinfoBrief;

    private ArrayList<AdressBean> addressList;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        ButterKnife.inject(this);
        // Registration is paired with unregister in onDestroy; without it onEvent would never
        // fire.
        EventBus.getDefault().register(this);
        addressList = new ArrayList<>();
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("常用地址");
        loadAddresses();
        initListener();
        // The save button's id matches neither slot in startInsertAddress, so it always opens add
        // mode with detail type OTHER.
        mBtnInserAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInsertAddress(v, 1, null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(ReserveBean reserveBean) {
        loadAddresses();
    }


    /**
     * 重置常用地址的布局
     */
    private void resetAddressViews() {
        // Clearing the tags is what makes onClick fall back to add mode for a slot that the new
        // data no longer fills.
        mTvAddressHome.setTag(null);
        mTvAddressComp.setTag(null);

        mTvAddressHome.setText("");
        mTvAddressHome.setHint("请设置您的家庭地址");
        mTvAddressComp.setText("");
        mTvAddressComp.setHint("请设置您的公司地址");
    }

    private void loadAddresses() {
        // Results arrive on the main thread, where AddressSubscriber touches views.
        requestAddresses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddressSubscriber());
    }

    /**
     * 地址列表的HTTP请求接口
     */
    @NonNull
    private Observable<List<AdressBean>> requestAddresses() {
        return mApiService.getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Response<List<AdressBean>>, List<AdressBean>>() {

                    @Override
                    public List<AdressBean> call(Response<List<AdressBean>> listResponse) {
                        // A non-2xx status becomes an error, so AddressSubscriber.onError runs and
                        // the screen keeps whatever it showed before.
                        if (listResponse.code() < 200 || listResponse.code() >= 300) {
                            throw new IllegalStateException("HTTP " + listResponse.code());
                        }
                        return listResponse.body();
                    }
                })
                .doOnNext(new Action1<List<AdressBean>>() {
                    // This runs after the inner observeOn, so the cache write happens on the main
                    // thread, before onNext sees the same list.
                    @Override
                    public void call(final List<AdressBean> adressBeanList) {
                        // 保存所有地址信息
                        cacheAddresses(adressBeanList);
                    }
                });

    }

    private void initListener() {
        mTvAddressComp.setOnClickListener(this);
        mTvAddressHome.setOnClickListener(this);
    }

    /* 显示地址列表 */
    class AddressSubscriber extends Subscriber<List<AdressBean>> {

        /* 完成 */
        @Override
        public void onCompleted() {

        }

        /* 出错 */
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        /* 接收一个回调数据 */
        @Override
        public void onNext(List<AdressBean> adressBeen) {
            // Example: HOME 'A', WORK 'B' and one entry of another type 'C' put A in the home
            // slot, B in the work slot and a single row C in the list; if two HOME entries arrive,
            // the later one overwrites the slot.
            if (adressBeen != null && !adressBeen.isEmpty()) {
                // The list is cleared before the loop because each response replaces the other
                // addresses rather than adding to them.
                addressList.clear();  // 清空缓存列表
                resetAddressViews();
                for (AdressBean bean : adressBeen) {
                    if (TextUtils.equals(bean.getAddr_type(), "HOME")) {

                        mTvAddressHome.setText(bean.getName());
                        mTvAddressHome.setTag(bean); // 地址信息
                    } else if (TextUtils.equals(bean.getAddr_type(), "WORK")) {

                        mTvAddressComp.setText(bean.getName());
                        mTvAddressComp.setTag(bean); // 地址信息
                    } else {
                        addressList.add(bean);
                    }
                }

                if (addressList != null) {
                    // A new adapter is built on every load, so notifyDataSetChanged is not needed
                    // on this path.
                    adapter = new BaseAdapter() {

                        @Override
                        public int getCount() {
                            return addressList.size();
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
                            View view = View.inflate(parent.getContext(), R.layout.item_adress_other, null);
                            TextView mTvAddressDetail = (TextView) view.findViewById(R.id.tv_address_detail);
                            final AdressBean adressBean = addressList.get(position);
                            mTvAddressDetail.setText(adressBean.getName());
                            // Row views have no slot id, so editing from a row always sends detail
                            // type OTHER along with the row's huid.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startInsertAddress(v, 2, adressBean);
                                }
                            });
                            return view;
                        }
                    };
                    mLvAdressOther.setAdapter(adapter);
                }
            } else { // 清空显示
                // An empty or null list clears both slots; the other-address list is emptied only
                // if an earlier non-empty load set an adapter.
                resetAddressViews();
                if (adapter != null) {
                    resetAddressViews();
                    addressList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void cacheAddresses(final List<AdressBean> addresses) {

        // Deleting every stored AdressBean first makes the cache mirror the latest server list, so
        // an entry removed on the server disappears locally too.
        DbUtils.deleteAll(AdressBean.class);
        DbUtils.saveAllAsync(addresses);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5000 reloads; the request code is not checked, and a cancelled editor
        // leaves the list as it is.
        if (resultCode == 5000) {//刷新列表
            loadAddresses();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the bean stored by AddressSubscriber, or null after resetAddressViews, and
        // that decides edit versus add mode.
        AdressBean adressBean = (AdressBean) v.getTag();
        if (adressBean != null) {
            startInsertAddress(v, 2, adressBean);
        } else {
            startInsertAddress(v, 1, null);
        }
    }

    /**
     * 启动添加地址界面
     *
     * @param adressModeType 1进入添加模式 2进入修改模式
     */
    private void startInsertAddress(View v, int adressModeType, @Nullable AdressBean bean) {
        Intent intent = new Intent();
        intent.putExtra("adressModeType", adressModeType);
        // Edit mode without a bean sends no huid, so the editor gets only the mode and the detail
        // type.
        if (adressModeType == 2 && bean != null) {
            intent.putExtra("huid", bean.getHuid());
        }
        // The detail type comes from the clicked view's id, not from the bean: HOME and WORK for
        // the two slots, OTHER for everything else.
        switch (v.getId()) {
            case R.id.tv_address_home:
                intent.putExtra("adressDetailType", "HOME");
                break; // 家庭地址
            case R.id.tv_address_comp:
                intent.putExtra("adressDetailType", "WORK");
                break;// 公司地址
            default:
                intent.putExtra("adressDetailType", "OTHER");
                break;
        }

        // 跳转到添加地址界面
        intent.setClass(AdressActivity.this, InsertAddressActivity.class);
        // Request code 1000 is not inspected on return; only the result code matters in
        // onActivityResult.
        startActivityForResult(intent, 1000);
    }
}
