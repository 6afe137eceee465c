/*
 * Runs a three-step booking flow inside a pager. Step one collects hospital, department, expert
 * and time. Step two collects the visitor plus their demand and history, and step three submits
 * the booking. One bottom button serves all steps, and its click listener is swapped each time a
 * page is selected: on the first two pages it checks and stores that page's input, and on the last
 * page it posts the order. Each step's data is saved to the local database under id "1" and also
 * kept in fields, and submission reads the database copy first. The toolbar arrow goes back one
 * page, or closes the screen on the first page.
 */
package com.prilerix.edtpatient.section.greendao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.subscriber.ApiSubscriber;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.core.widget.NoScrollViewPager;
import com.prilerix.framework_common.bean.green.ProvinceModel;
import com.prilerix.framework_common.constant.AppConstant;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_model.patient.bean.PostVisitsRespModel;
import com.prilerix.framework_model.patient.bean.RealmGreenDaoOrderModel;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;
import com.prilerix.framework_model.patient.utils.CallUtils;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 绿通预约页面
 */
public class OrderActivity extends EhcapBaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_circle_1) RelativeLayout mIvCircle1; //第一个圆点所在布局
    @InjectView(R.id.iv_circle_2) RelativeLayout mIvCircle2; //第二个圆点所在布局
    @InjectView(R.id.iv_circle_3) RelativeLayout mIvCircle3; //第三个圆点所在布局
    @InjectView(R.id.iv_append_circle1) ImageView mIvAppendCircle1; // 插画第一个圆点
    @InjectView(R.id.iv_append_circle2) ImageView mIvAppendCircle2; //插画第二个圆点
    @InjectView(R.id.iv_append_circle3) ImageView mIvAppendCircle3; // 插画第三个圆点
    @InjectView(R.id.tv_appendinfo_text_1) TextView mTvAppendinfoText1; // 插画第一个Text
    @InjectView(R.id.tv_appendinfo_text_2) TextView mTvAppendinfoText2; // 插画第二个Text
    @InjectView(R.id.tv_appendinfo_text_3) TextView mTvAppendinfoText3; // 插画第三个Text
    @InjectView(R.id.topbar_line1) ImageView mTopbarLine1; // 插画第一条线
    @InjectView(R.id.topbar_line2) ImageView mTopbarLine2; // 插画第二条线
    /**
     * Bottom action button; its click listener is replaced per page by setNextButtonListener or
     * submitOrder, so whatever page is shown decides what a tap does.
     */
    @InjectView(R.id.bt_p_select_save) TextView mBtPSelectSave;
    @InjectView(R.id.vp_appendInfo) NoScrollViewPager mVpAppendInfo; //主界面viewpager
    @InjectView(R.id.rl_topbar_2) RelativeLayout mRlTopbar2; //第二个布局
    @InjectView(R.id.rl_topbar_1) RelativeLayout mRlTopbar1; //第一个布局
    @InjectView(R.id.rl_topbar_3) RelativeLayout mRlTopbar3; //第三个布局
    @InjectView(R.id.rl_reg_topbar) RelativeLayout mRlRegTopbar; // 顶部布局
    @InjectView(R.id.toolbar_patient_detail) Toolbar mToolbarPatientDetail; // 返回view
    @InjectView(R.id.tv_ecg_patient_detail) TextView mTvEcgPatientDetail;

    public String[] pageLabels = new String[] { "", "", "", "" };
    @InjectView(R.id.ll_pd_bt) LinearLayout mLlPdBt;
    /**
     * Booking type read from the "type" intent extra; step one copies it into the order model and
     * submission sends it as visit_type.
     */
    String visitType;
    /**
     * Images attached to the order, each posted as its own multipart part on submission; nothing
     * in this class adds to the list.
     */
    public ArrayList<File> selectedFiles = new ArrayList<>();
    /**
     * Province list from the server; the network callback replaces it when the response arrives.
     */
    public List<ProvinceModel> provinces;

    /**
     * Result of step one; submitOrder uses it only when the database holds no order row with id
     * "1".
     */
    private RealmGreenDaoOrderModel orderModel;
    /**
     * Visitor picked on step two, with demand and history set on it; submitOrder falls back to it
     * when the database has no visitor row with id "1".
     */
    private VisitorModel visitorModel;

    private void initThirdPage() {//第三个页面刷新数据
        // Casts the factory's third fragment to its page type and asks it to reload its data once
        // the user reaches the last step.
        GreenDaoPage3 fragment = (GreenDaoPage3) FragmentFactory.getFragment(2);
        fragment.initData();
    }

    /**
     * 加载省份信息
     */
    private void loadProvinces() {
        // Starts from an empty list so code reading provinces before the response arrives gets an
        // empty list rather than null.
        provinces = new ArrayList<>();
        // The request runs on an IO thread and delivers to the main thread, so onNext can replace
        // the field without extra synchronization with UI code.
        mApiService.getProvinces(true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Response<List<ProvinceModel>>>() {
            @Override public void onCompleted() {
            }

            @Override public void onNext(Response<List<ProvinceModel>> listResponse) {
                provinces = listResponse.body();
            }
        });
    }

    /**
     * 加载viewpager的fragment
     */
    private void setupPager() {
        mVpAppendInfo.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override public Fragment getItem(int position) {
                return FragmentFactory.getFragment(position);
            }

            @Override public int getCount() {
                // Fixed at three steps; this must match positions 0 to 2 handled in
                // onPageSelected, onClick and the toolbar back listener.
                return 3;
            }
        });
        // A limit of 3 with three pages keeps every page fragment alive, so the earlier pages'
        // views and fields can still be read when the button is tapped on a later page.
        mVpAppendInfo.setOffscreenPageLimit(3);
    }

    private void goToPage(int page) {
        // Jumps without animation; when the page actually changes, the pager still calls
        // onPageSelected, which restyles the progress bar and rebinds the button.
        mVpAppendInfo.setCurrentItem(page, false);
    }

    private void initListener() {
        mVpAppendInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Colors the progress bar so every step up to and including the selected one is blue
            // and later steps are gray, then decides what the button does on that page.
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    mTopbarLine1.setBackgroundColor(getResources().getColor(R.color.topbar_line));
                    mTopbarLine2.setBackgroundColor(getResources().getColor(R.color.topbar_line));
                    mIvAppendCircle1.setImageResource(R.drawable.green_process_bule);
                    mIvAppendCircle2.setImageResource(R.drawable.green_process_gray);
                    mIvAppendCircle3.setImageResource(R.drawable.green_process_gray);
                    mTvAppendinfoText1.setTextColor(getResources().getColor(R.color.order_bule));
                    mTvAppendinfoText2.setTextColor(getResources().getColor(R.color.gray));
                    mTvAppendinfoText3.setTextColor(getResources().getColor(R.color.gray));
                    // Rebinding here matters when coming back from the last page, because the
                    // submit listener installed there would otherwise stay on the button.
                    setNextButtonListener();
                } else if (position == 1) {
                    mTopbarLine1.setBackgroundColor(getResources().getColor(R.color.order_bule));
                    mTopbarLine2.setBackgroundColor(getResources().getColor(R.color.topbar_line));
                    mIvAppendCircle1.setImageResource(R.drawable.green_process_bule);
                    mIvAppendCircle2.setImageResource(R.drawable.green_process_bule);
                    mIvAppendCircle3.setImageResource(R.drawable.green_process_gray);
                    mTvAppendinfoText1.setTextColor(getResources().getColor(R.color.order_bule));
                    mTvAppendinfoText2.setTextColor(getResources().getColor(R.color.order_bule));
                    mTvAppendinfoText3.setTextColor(getResources().getColor(R.color.gray));
                    setNextButtonListener();
                } else if (position == 2) {
                    mTopbarLine1.setBackgroundColor(getResources().getColor(R.color.order_bule));
                    mTopbarLine2.setBackgroundColor(getResources().getColor(R.color.order_bule));
                    mIvAppendCircle1.setImageResource(R.drawable.green_process_bule);
                    mIvAppendCircle2.setImageResource(R.drawable.green_process_bule);
                    mIvAppendCircle3.setImageResource(R.drawable.green_process_bule);
                    mTvAppendinfoText1.setTextColor(getResources().getColor(R.color.order_bule));
                    mTvAppendinfoText2.setTextColor(getResources().getColor(R.color.order_bule));
                    mTvAppendinfoText3.setTextColor(getResources().getColor(R.color.order_bule));
                    mBtPSelectSave.setText("");
                    // Replaces the next listener before the page is refreshed, so a tap on the
                    // last page posts the order instead of advancing past the last index.
                    submitOrder();
                    initThirdPage();
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mTvEcgPatientDetail.setText("");
        mBtPSelectSave.setText("");
        // Button width is given as 60 dp and converted to pixels for this device's density.
        mBtPSelectSave.setWidth(CallUtils.dpToPx(this, 60.0F));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.inject(this);
        visitType = getIntent().getStringExtra("type");
        loadProvinces();
        initView();
        setupPager();
        setToolbarListener();
        initListener();
        // Must be called directly: the pager already starts at item 0, so the next line changes
        // nothing and no onPageSelected call would bind the button.
        setNextButtonListener();
        mVpAppendInfo.setCurrentItem(0, false);

    }

    /**
     * Tapping a progress circle jumps straight to that step; unlike the next button, this skips
     * the input checks.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_append_circle1:
                goToPage(0);
                break;
            case R.id.iv_append_circle2:
                goToPage(1);
                break;
            case R.id.iv_append_circle3:
                goToPage(2);
                break;
        }
    }

    /**
     * 初始化上一步监听
     */
    private void setToolbarListener() {
        ToolbarUtil.setupToolbar(mToolbarPatientDetail);
        mTvEcgPatientDetail.setText("");
        mToolbarPatientDetail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Acts as a back step: the first page closes the activity, and the other pages
                // move one page back, which rebinds the button through onPageSelected.
                int i = mVpAppendInfo.getCurrentItem();
                if (i == 0) {
                    finish();
                } else if (i == 1) {
                    goToPage(0);
                } else if (i == 2) {
                    goToPage(1);
                }
            }
        });
    }

    private void hideKeyboard(InputMethodManager mInputMethodManager) {
        // Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
        // and some view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 界面功能按钮监听
     */
    private void setNextButtonListener() {//收集页面数据
        mBtPSelectSave.setText("");
        // Fetched once and captured by the listener below, so each tap on step two reuses it.
        final InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mBtPSelectSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // What a tap does depends on the page shown at tap time, not on the page where
                // this listener was installed.
                int i = mVpAppendInfo.getCurrentItem();
                if (i == 0) {//获取第一个界面的信息
                    GreenDaoPage1 mGreenDaoPage1Fragment = (GreenDaoPage1) FragmentFactory.getFragment(0);
                    String area = mGreenDaoPage1Fragment.mEtGreendaoPageArea.getText().toString().trim();
                    String hosp = mGreenDaoPage1Fragment.mEtGreendaoPageHosp.getText().toString().trim();
                    String expert = mGreenDaoPage1Fragment.mEtGreendaoPageExpert.getText().toString().trim();
                    String section = mGreenDaoPage1Fragment.mEtGreendaoPageSection.getText().toString().trim();
                    String startTime = mGreenDaoPage1Fragment.mTvGreendaoStarttime.getText().toString().trim();
                    // All five fields are required after trimming, so a value of only spaces
                    // counts as empty and the page does not advance.
                    if (TextUtils.isEmpty(area) || TextUtils.isEmpty(hosp) || TextUtils.isEmpty(section) || TextUtils.isEmpty(expert) || TextUtils.isEmpty(startTime)) {
                        showToastMessage("");
                        return;
                    }
                    // Example: a one-character expert name such as "王" has length 1 and is
                    // rejected, while a two-character name passes.
                    if (expert.length() < 2) {
                        showToastMessage("专家姓名最少两个字");
                        return;
                    }
                    // A new model is built on every tap, so editing step one and tapping again
                    // replaces the earlier values rather than merging with them.
                    orderModel = new RealmGreenDaoOrderModel();
                    orderModel.setArea(area);
                    orderModel.setHoapital(hosp);
                    orderModel.setDepart(section);
                    orderModel.setExpert(expert);//存储到对象中
                    orderModel.setExpert_id(mGreenDaoPage1Fragment.expertId);
                    orderModel.setPrice(mGreenDaoPage1Fragment.departPrice);
                    orderModel.setExpect_time(mGreenDaoPage1Fragment.visitTime);
                    orderModel.setVisit_type(visitType);
                    // Numeric ids are turned into strings by appending "", so an id of 12 is
                    // stored as "12".
                    orderModel.setDepart_id(mGreenDaoPage1Fragment.departId + "");
                    orderModel.setHosp_id(mGreenDaoPage1Fragment.hospitalId + "");
                    // Always written under id "1", so the database holds one pending order row,
                    // and submitOrder reads it back by that same id.
                    DbUtils.saveOrUpdateByColumnbyColumn(orderModel, "id", "1");//保存到数据库中
                } else if (i == 1) { //获取第二个界面的数据
                    GreenDaoPage2 mGreenDaoPage2Fragment = (GreenDaoPage2) FragmentFactory.getFragment(1);
                    // Hides the keyboard before checking the input, so it is dismissed even when
                    // the check fails.
                    hideKeyboard(mInputMethodManager);
                    if (TextUtils.isEmpty(mGreenDaoPage2Fragment.mTvPatientName.getText().toString().trim())) {
                        showToastMessage("请选择就诊人");
                        return;
                    }
                    // Takes the fragment's visitor object itself; demand and history are set on
                    // that object and then saved.
                    visitorModel = mGreenDaoPage2Fragment.visitorModel;
                    String demand = mGreenDaoPage2Fragment.mEtPatientDemand.getText().toString().trim();
                    String history = mGreenDaoPage2Fragment.etPatientHistory.getText().toString().trim();
                    visitorModel.setDemand(demand);
                    visitorModel.setHistoty(history);
                    DbUtils.saveOrUpdateByColumnbyColumn(visitorModel, "id", "1");
                }
                // Reached only when the checks passed; moving one page forward fires
                // onPageSelected, and from page 1 to 2 that installs the submit listener.
                mVpAppendInfo.setCurrentItem(mVpAppendInfo.getCurrentItem() + 1);
            }
        });
    }

    private void submitOrder() {
        mBtPSelectSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Ignores rapid repeat taps so one burst of taps does not post the same order
                // twice.
                if (ClickUtils.isFastClick()) return;
                // The saved database row wins over the in-memory model; the field is used only
                // when no row with id "1" exists.
                RealmGreenDaoOrderModel model = DbUtils.findFirstByField(RealmGreenDaoOrderModel.class, "id", "1");
                if (model == null) {
                    if (orderModel == null) {
                        showToastMessage("当前数据不存在！");
                        return;
                    }
                    model = orderModel;
                }
                String visit_type = model.getVisit_type();
                String dept_id = model.getDepart_id();
                String expert_id = model.getExpert_id();
                String visit_time = model.getExpect_time();
                String hosp_id = model.getHosp_id();
                // Uses the same fallback order as the booking above: database row first, then the
                // visitor chosen on step two.
                VisitorModel visitor = DbUtils.findFirstByField(VisitorModel.class, "id", "1");
                if (visitor == null) {
                    if (visitorModel == null) {
                        showToastMessage("当前数据不存在！");
                        return;
                    }
                    visitor = visitorModel;
                }
                int visitorId = visitor.getMyId();
                String demand = visitor.getDemand();
                String history = visitor.getHistoty();
                // Each entry becomes one multipart part named by its key, with the text values
                // sent as plain-text bodies.
                Map<String, RequestBody> params = new HashMap<>();
                params.put("visit_type", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, visit_type));
                params.put("demand", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, demand));
                params.put("dept_id", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, dept_id));
                params.put("visitor_id", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, visitorId + ""));
                params.put("expect_end", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, visit_time));
                // The expert is optional: an empty id or "0" leaves the expert_id part out of the
                // request.
                if (!TextUtils.isEmpty(expert_id) && !TextUtils.equals(expert_id, "0")) {
                    params.put("expert_id", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, expert_id));
                }
                params.put("hosp_id", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, hosp_id));
                params.put("content", RequestBody.create(AppConstant.MEDIA_TYPE_TEXT, history));
                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    for (File file : selectedFiles) {
                        // The key closes the part name and appends a filename, giving a part named
                        // "files" with filename set to the file's name; two files with the same
                        // name yield the same key, so the later one replaces the earlier.
                        params.put("files\";filename=\"" + file.getName(), RequestBody.create(AppConstant.MEDIA_TYPE_JPG, file));
                    }
                }
                mApiService.postVisits(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Response<PostVisitsRespModel>>(OrderActivity.this.mContext, true, true) {
                            @Override public void onNext(Response<PostVisitsRespModel> respModelResponse) {
                                // Any non-2xx status shows the failure toast and keeps the screen
                                // open, so the user can tap submit again.
                                if (!respModelResponse.isSuccessful()) {
                                    showToastMessage("订单提交失败");
                                    return;
                                }
                                // On success the caller gets RESULT_OK before the activity closes.
                                setResult(RESULT_OK);
                                showToastMessage("订单提交成功");
                                finish();
                            }
                        });
            }
        });
    }
}
