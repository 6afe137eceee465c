/*
 * Drives the first step of an order: the user picks a province and city, then a hospital, a
 * department, an expert and an expected visit date, each from a list dialog backed by
 * GreenDaoAdapter. Each pick starts the request for the next level (cities, hospitals,
 * departments, experts) through mApiService. The request runs on an io thread and its answer lands
 * on the main thread in the list field that the next dialog reads. Field hints double as state: an
 * empty answer sets a "none available" hint that later blocks that dialog, and ids still at 0
 * block the dialogs further down. The picks are kept in public fields, and the fragment must be
 * hosted by OrderActivity, which supplies the provinces and the visit-time labels.
 */
package com.prilerix.edtpatient.section.greendao;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.framework_common.bean.green.ProvinceModel;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DateUtil2;
import com.prilerix.framework_model.patient.bean.DepartModel;
import com.prilerix.framework_model.patient.bean.HospitalModel;
import com.prilerix.framework_model.patient.bean.common.ExpertBean;
import com.hyphenate.easeui.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 选择地址，医院，时间
 */

public class GreenDaoPage1 extends BaseFragment implements View.OnClickListener {


    /**
     * Injected by ButterKnife.inject in onCreateView and reset in onDestroyView, so these views
     * are usable only between those two calls; the text views show the current picks and the
     * linear layouts act as tap targets.
     */
    @InjectView(R.id.et_greendao_page_area)
    TextView mEtGreendaoPageArea;
    @InjectView(R.id.ll_greendao_area)
    LinearLayout mLlGreendaoArea;
    @InjectView(R.id.et_greendao_page_hosp)
    TextView mEtGreendaoPageHosp;
    @InjectView(R.id.ll_greendao_page_hosp)
    LinearLayout mLlGreendaoPageHosp;
    @InjectView(R.id.et_greendao_page_section)
    TextView mEtGreendaoPageSection;
    @InjectView(R.id.ll_greendao_page_section)
    LinearLayout mLlGreendaoPageSection;

    @InjectView(R.id.tv_greendao_starttime)
    TextView mTvGreendaoStarttime;
    @InjectView(R.id.tv_greendao_endtime)
    TextView mTvGreendaoEndtime;
    /**
     * Tap target that opens the visit-time dialog.
     */
    @InjectView(R.id.iv_greendao_starttime)
    LinearLayout mIvGreendaoStarttime;
    @InjectView(R.id.iv_greendao_endtime)
    ImageView mIvGreendaoEndtime;
    @InjectView(R.id.et_greendao_page_expert)
    TextView mEtGreendaoPageExpert;
    @InjectView(R.id.tv_greendao_price)
    TextView mTvGreendaoPrice;

    /**
     * Replaced from the host OrderActivity each time the area dialog opens.
     */
    private List<ProvinceModel> provinces;
    /**
     * Replaced by each city answer, with an extra "全部" entry of id 0 put at position 0.
     */
    private List<ProvinceModel> cities;
    /**
     * Replaced by each hospital answer; null or empty sets the hint that refuses the hospital
     * dialog.
     */
    private List<HospitalModel> hospitals;
    public List<DepartModel> departments;
    /**
     * Stays 0 until a province is tapped; it is always sent as the province part of the hospital
     * query.
     */
    int provinceId;
    /**
     * Zero either before any pick or after the "全部" entry is chosen; loadHospitals then sends no
     * city id.
     */
    public int cityId;
    /**
     * Taken from getMyId of the tapped hospital; 0 keeps the department dialog closed.
     */
    public int hospitalId;
    private String provinceName;

    private String cityName;
    /**
     * Kept as a field so the asynchronous answer in loadCities can fill the city list of the area
     * dialog that is open.
     */
    private ListView cityList;
    /**
     * Holds the bare formatted date; the screen shows it with "前" appended.
     */
    public String visitTime;
    /**
     * Zero until a department is tapped; the expert click handler checks it.
     */
    public int departId;
    @InjectView(R.id.ll_depart_price)
    LinearLayout mLlDepartPrice;
    /**
     * When the last answer was non-empty, index 0 holds a name-only "任意专家" entry ahead of the
     * server's experts.
     */
    private List<ExpertBean> experts;
    public String expertId;
    /**
     * Price text of the tapped department, parsed as a double only for display.
     */
    public String departPrice;
    // Requests still running when the view goes
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then bound at once so the injected fields are set before
        // onActivityCreated wires the listeners.
        View view = View.inflate(getActivity(), R.layout.greendao_page_1, null);
        ButterKnife.inject(this, view);
        // Keeps the soft keyboard hidden when this page appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running are dropped before their answers reach the reset views; the
        // loading indicator is hidden in case one was showing.
        subscriptions.clear();
        ButterKnife.reset(this);
        hideLoading();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting with empty lists means a dialog opened before any answer arrives gets an empty
        // list, not null.
        hospitalId = 0;
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        hospitals = new ArrayList<>();
        departments = new ArrayList<>();
        initListener();
    }

    private void initListener() {
        /**
         * 地区选择
         */
        mEtGreendaoPageExpert.setOnClickListener(this);
        mLlGreendaoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as a fast double click are ignored, so a quick
                // second tap does not open another dialog.
                if (ClickUtils.isFastDoubleClick()) return;
                showAreaDialog();

            }
        });
        mLlGreendaoPageHosp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // loadHospitals sets this exact hint when the last answer had no hospitals, so the
                // text comparison acts as the "nothing to choose" flag.
                if (mEtGreendaoPageHosp.getHint().toString().equals("暂无可选择医院")) {
                    Toast.makeText(getActivity(), "暂无可选择医院", Toast.LENGTH_SHORT).show();

                } else {

                    // Either id is enough, because the "全部" city leaves cityId at 0 while
                    // provinceId is set; e.g. province 5 with "全部" sends province "5" and no city.
                    if (cityId != 0 || provinceId != 0) {
                        // The request is asynchronous, so the dialog on the next line shows the
                        // list already in the field (from the answer started by the city pick);
                        // this request refreshes the field for later.
                        loadHospitals(cityId);
                        showHospitalDialog(hospitals);
                    } else {
                        Toast.makeText(getActivity(), "请先选择地区", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        mLlGreendaoPageSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // Same hint-as-flag check, against the text loadDepartments sets for an empty
                // answer.
                if (mEtGreendaoPageSection.getHint().toString().equals("暂无可选科室")) {
                    Toast.makeText(getActivity(), "暂无可选科室", Toast.LENGTH_SHORT).show();
                } else {

                    // hospitalId is set only by a tap in the hospital dialog.
                    if (hospitalId != 0) showDepartDialog();
                    else {
                        Toast.makeText(getActivity(), "请先选择医院", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
        mIvGreendaoStarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                showTimeDialog();
            }
        });

    }

    /**
     * Sends provinceId and, only when a city is chosen, its id; the answer replaces hospitals and
     * sets the hospital hint that the hospital tap handler checks.
     */
    private void loadHospitals(int cityId) {

        String id = null;
        // A cityId of 0 is sent as null rather than "0".
        if (cityId != 0) {
            id = "" + cityId;
        }
        // Added to subscriptions so onDestroyView can drop it if the view goes before the answer.
        subscriptions.add(mApiService.getHospitals("" + provinceId, id, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<HospitalModel>>>((EhcapBaseActivity) getActivity()) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {
                super.onStart();
                ((EhcapBaseActivity) getActivity()).showLoading();
            }

            @Override
            public void onNext(Response<List<HospitalModel>> appHospitalRespResultEntity) {
                ((EhcapBaseActivity) getActivity()).hideLoading();
                // Retrofit gives a null body for an unsuccessful response, so this branch covers
                // errors as well as empty lists.
                hospitals = appHospitalRespResultEntity.body();
                if (hospitals == null || hospitals.size() == 0) {
                    mEtGreendaoPageHosp.setHint("暂无可选择医院");
                } else {
                    mEtGreendaoPageHosp.setHint("请选择医院");
                }


            }
        }));
    }

    /**
     * Loads the experts of one department and prepends a name-only entry, so dialog positions
     * match list indexes.
     */
    private void loadExperts(int departId) {

        subscriptions.add(mApiService.getExperts("" + departId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<ExpertBean>>>((EhcapBaseActivity) getActivity()) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {
                super.onStart();
                ((EhcapBaseActivity) getActivity()).showLoading();
            }

            @Override
            public void onNext(Response<List<ExpertBean>> experts) {
                ((EhcapBaseActivity) getActivity()).hideLoading();
                // An unsuccessful answer leaves both the list and the hint as they were.
                if (experts.isSuccessful()) {
                    if (experts.body() != null && !experts.body().isEmpty()) {
                        GreenDaoPage1.this.experts = experts.body();
                        // Only the name is set on this entry, so the id read from it on selection
                        // is whatever a fresh ExpertBean holds.
                        ExpertBean expert = new ExpertBean();
                        expert.setName("任意专家");
                        GreenDaoPage1.this.experts.add(0, expert);
                        mEtGreendaoPageExpert.setHint(getString(R.string.expert_hint));
                    } else {
                        mEtGreendaoPageExpert.setHint(getString(R.string.expert_no));
                    }
                }
            }
        }));
    }

    /**
     * The answer replaces departments and sets the section hint checked by the department tap
     * handler.
     */
    private void loadDepartments(int hospitalId) {
        subscriptions.add(mApiService.getDepartments(hospitalId + "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<DepartModel>>>((EhcapBaseActivity) getActivity()) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {
                super.onStart();
                ((EhcapBaseActivity) getActivity()).showLoading();
            }

            @Override
            public void onNext(Response<List<DepartModel>> appDepartmentRespResultEntity) {
                ((EhcapBaseActivity) getActivity()).hideLoading();
                departments = appDepartmentRespResultEntity.body();
                if (departments == null || departments.size() == 0) {
                    mEtGreendaoPageSection.setHint("暂无可选科室");
                } else {
                    mEtGreendaoPageSection.setHint("请选择科室");
                }


            }
        }));
    }

    /**
     * Fetches the cities of one province and shows them in the city list of the open area dialog.
     */
    private void loadCities(String proID) {

        // Empties the previous province's cities while the new request runs.
        cities.clear();

        subscriptions.add(mApiService.getCities(proID, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<ProvinceModel>>>((EhcapBaseActivity) getActivity()) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {
                super.onStart();
                ((EhcapBaseActivity) getActivity()).showLoading();
            }

            @Override
            public void onNext(Response<List<ProvinceModel>> citiesBeanRespResultEntity) {
                ((EhcapBaseActivity) getActivity()).hideLoading();
                // A null body leaves the emptied list and the city list's adapter unchanged.
                if (citiesBeanRespResultEntity.body() == null) {
                    return;
                }
                GreenDaoPage1.this.cities = citiesBeanRespResultEntity.body();
                // The "全部" entry has id 0, so choosing it makes cityId 0 and the hospital query
                // covers the whole province.
                ProvinceModel model = new ProvinceModel();
                model.setId(0);
                model.setName("全部");
                GreenDaoPage1.this.cities.add(0, model);
                // Sets the adapter on the city list from the area dialog opened most recently,
                // since cityList is overwritten on each opening.
                cityList.setAdapter(new GreenDaoAdapter(getActivity(), GreenDaoPage1.this.cities, null, null));

            }
        }));
    }


    //地区选择
    private void showAreaDialog() {
        // The cast means this fragment only works inside OrderActivity, whose province list is
        // read afresh on each opening.
        provinces = ((OrderActivity) getActivity()).provinces;//加载省数据
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // An AlertDialog installs its own layout when shown, so the custom content is set on its
        // window after show(); the other dialogs here follow the same order.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_area);
        ListView provinceList = (ListView) window.findViewById(R.id.lv_province);
        cityList = (ListView) window.findViewById(R.id.lv_city);
        //省内容加载
        GreenDaoAdapter adapter = new GreenDaoAdapter(getActivity(), provinces, null, null);
        provinceList.setAdapter(adapter);
        //选择省
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //加载市
                provinceId = provinces.get(position).getId();
                provinceName = provinces.get(position).getName();
                GreenDaoAdapter adapter = (GreenDaoAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                loadCities("" + provinceId);

            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the cities field, which loadCities replaced together with the
                // adapter, so position and list agree.
                cityId = cities.get(position).getId();
                cityName = cities.get(position).getName();
                GreenDaoAdapter adapter = (GreenDaoAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // isRight is true only when provinceId is found in provinces and cityId in the
                // current cities; otherwise the area text is cleared and the dialog closes with a
                // toast.
                boolean isRight = false;
                for (int i = 0; i < provinces.size(); i++) {
                    if (provinces.get(i).getId() == provinceId) {
                        for (int j = 0; j < cities.size(); j++) {
                            if (cities.get(j).getId() == cityId) {
                                isRight = true;
                            }
                        }

                    }

                }
                if (isRight) {
                    // A new area clears the hospital, time, expert and section text so those picks
                    // must be made again.
                    mEtGreendaoPageHosp.setText("");
                    mEtGreendaoPageArea.setText(provinceName + " " + cityName);
                    adapter = (GreenDaoAdapter) parent.getAdapter();
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    mTvGreendaoStarttime.setText("");
                    mEtGreendaoPageExpert.setText("");
                    mEtGreendaoPageSection.setText("");
                    // Started here so the hospital list and hint are refreshed before the next
                    // hospital tap.
                    loadHospitals(cityId);//加载医院

                    dialog.dismiss();

                } else {
                    mEtGreendaoPageArea.setText("");
                    Toast.makeText(getActivity(), "地址选择错误，请重新选择", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the expert field is routed here, registered in initListener; the other views use
        // their own listeners.
        switch (v.getId()) {
            case R.id.et_greendao_page_expert:
                if (ClickUtils.isFastDoubleClick()) return;

                // loadExperts sets this hint when the last answer had no experts, so the
                // comparison blocks an empty dialog.
                if (mEtGreendaoPageExpert.getHint().toString().equals(getString(R.string.expert_no))) {
                    Toast.makeText(getActivity(), getString(R.string.expert_no), Toast.LENGTH_SHORT).show();

                } else {
                    if (departId == 0) {
                        Toast.makeText(getActivity(), "请先选择科室", Toast.LENGTH_SHORT).show();
                    } else {
                        showExpertDialog();
                    }
                }
                break;
            default:
                break;
        }

    }

    //选择专家
    private void showExpertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_depart);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        // Reuses the department layout with a new title.
        tv_title.setText("专\t家");
        ListView hospitalList = (ListView) window.findViewById(R.id.lv_hospital);
        GreenDaoAdapter adapter = new GreenDaoAdapter(getActivity(), experts);
        hospitalList.setAdapter(adapter);
        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpertBean expertBean = experts.get(position);
                // A new expert clears the visit time; the id is kept as a string.
                mTvGreendaoStarttime.setText("");
                mEtGreendaoPageExpert.setText("");
                expertId = "" + expertBean.getId();
                mEtGreendaoPageExpert.setText(expertBean.getName());

                dialog.dismiss();
            }
        });

    }

    //选择医院
    private void showHospitalDialog(List<HospitalModel> hospitals) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_hospital);
        ListView hospitalList = (ListView) window.findViewById(R.id.lv_hospital);

        // Only the hospital slot of the adapter is filled; province and department slots are null.
        GreenDaoAdapter adapter = new GreenDaoAdapter(getActivity(), null, hospitals, null);
        hospitalList.setAdapter(adapter);
        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hospitalId = GreenDaoPage1.this.hospitals.get(position).getMyId();
                mEtGreendaoPageHosp.setText(GreenDaoPage1.this.hospitals.get(position).getName());
                // Asynchronous: the department dialog later reads departments and the hint set by
                // this answer.
                loadDepartments(hospitalId);//加载科室数据
                // A new hospital clears the time, expert and section text, since all of them
                // depend on it.
                mTvGreendaoStarttime.setText("");
                mEtGreendaoPageExpert.setText("");
                mEtGreendaoPageSection.setText("");

                dialog.dismiss();

            }
        });

    }

    //选择科室
    private void showDepartDialog() {

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_depart);
        ListView hospitalList = (ListView) window.findViewById(R.id.lv_hospital);
        GreenDaoAdapter adapter = new GreenDaoAdapter(getActivity(), null, null, departments);
        hospitalList.setAdapter(adapter);
        hospitalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes departments, the same list handed to the adapter when the
                // dialog opened.
                DepartModel departModel = departments.get(position);
                mTvGreendaoStarttime.setText("");
                mEtGreendaoPageExpert.setText("");
                departId = departModel.getId();
                mEtGreendaoPageSection.setText(departModel.getName());

                // Started before the dialog closes so experts and the expert hint are ready for
                // the expert tap.
                loadExperts(departId);
                departPrice = departModel.getPrice();
                // An empty price leaves the price row as it was; otherwise the text is parsed,
                // e.g. "30" goes through Double.valueOf and FormatUtils.Double2String, then gets
                // "元/次" appended.
                if (!TextUtils.isEmpty(departPrice)) {
                    mLlDepartPrice.setVisibility(View.VISIBLE);
                    mTvGreendaoPrice.setText(FormatUtils.Double2String(Double.valueOf(departPrice)) + "元/次");
                }
                dialog.dismiss();
            }
        });
    }

    //得到期望就诊时间
    private String getTimeLabel(int position) {
        // Maps a dialog row to a date: 0 is 7 days ahead, 1 is 15 days, 2 is 1 month, 3 is 3
        // months, and any other row falls back to 7 days; rows follow the order of
        // OrderActivity.pageLabels.
        String timeLabel="";
        switch (position) {
            case 0:
                timeLabel = DateUtil2.formatDate(DateUtil2.getDateAfterDays(7));
                break;
            case 1:
                timeLabel = DateUtil2.formatDate(DateUtil2.getDateAfterDays(15));
                break;
            case 2:
                timeLabel = DateUtil2.formatDate(DateUtil2.getDateAfterMonths(1));
                break;
            case 3:
                timeLabel = DateUtil2.formatDate(DateUtil2.getDateAfterMonths(3));
                break;
            default:
                timeLabel = DateUtil2.formatDate(DateUtil2.getDateAfterDays(7));
                break;
        }
        return timeLabel;
    }

    //显示期望就诊时间
    private void showTimeDialog() {

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_select_hospital);

        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("期望就诊时间");
        ListView timeList = (ListView) window.findViewById(R.id.lv_hospital);
        // Rows come from OrderActivity.pageLabels via setData, not from the lists that back the
        // other dialogs.
        GreenDaoAdapter adapter = new GreenDaoAdapter(mContext);
        timeList.setAdapter(adapter);
        List<String> timeData = Arrays.asList(((OrderActivity) mContext).pageLabels);
        adapter.setData(timeData);
        timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row index is used, so the label text and getTimeLabel must stay in the
                // same order.
                visitTime = getTimeLabel(position);
                mTvGreendaoStarttime.setText(visitTime+"前");
                dialog.dismiss();
            }
        });

    }

}
