/*
 * Drives the "about me" tab. It shows the logged-in patient's name, avatar, channel label and
 * masked login phone, an unread badge counted from the local database, and a grid menu from
 * MenuEntry.buildMenu(). Clicks on rows and menu entries start the matching activities or routes,
 * each menu entry behind a fast double-click guard. The view is refreshed from several places:
 * ChatUpdateListener.onUpdate, EventBus events (subscribed in initView, unsubscribed in
 * onDestroyView) and pull-to-refresh. Those callbacks may run off the main thread, so they hop
 * through runOnUiThread. initData also adds the fragment to the application's pages list, which
 * onDestroyView removes again.
 */
package com.prilerix.edtpatient.section.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.EhcPatientApplication;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.edtpatient.core.base.BaseEventBusFragment;
import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;
import com.prilerix.edtpatient.entity.ReferralBean;
import com.prilerix.edtpatient.equipment.rental.EquipmentRentPresenter;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.edtpatient.section.aboutme.activity.CaseListActivity;
import com.prilerix.edtpatient.section.aboutme.activity.MyActivity;
import com.prilerix.edtpatient.section.aboutme.activity.MySettingActivity;
import com.prilerix.edtpatient.section.aboutme.activity.NormalProblemActivity;
import com.prilerix.edtpatient.section.aboutme.activity.ReplyActivity;
import com.prilerix.edtpatient.section.aboutme.adapter.MenuListAdapter;
import com.prilerix.edtpatient.section.aboutme.users.EquipmentUsersActivity;
import com.prilerix.edtpatient.section.coupons.CardAndCouponsActivity;
import com.prilerix.edtpatient.section.dianxin.TeleClickHandler;
import com.prilerix.edtpatient.section.enmergency.EmergencyCardActivity;
import com.prilerix.edtpatient.section.equipment.activity.EquipPaySuccessActivity;
import com.prilerix.edtpatient.section.family.activity.FamilyIndexActivity;
import com.prilerix.edtpatient.section.indent.MyIndentActivity;
import com.prilerix.edtpatient.session.ChatUpdateListener;
import com.prilerix.edtpatient.ui.contract.ContractFooterStub;
import com.prilerix.edtpatient.ui.contract.menu.MenuEntry;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.bean.common.RentStatusBean;
import com.prilerix.framework_common.bean.doctor.PostWXOkModel;
import com.prilerix.framework_common.bean.equipment.EquipmentModle;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.bean.post.OnRefreshStatusColor;
import com.prilerix.framework_common.bean.post.OnRefreshWXLogin;
import com.prilerix.framework_common.listener.ConfirmClickListener;
import com.prilerix.framework_common.listener.ItemClickListener;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DialogUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.prilerix.framework_common.util.ChatLinkBuilder;
import com.prilerix.framework_common.view.decoration.GridDividerDecoration;
import com.prilerix.framework_model.patient.bean.EhPatient;
import com.prilerix.framework_model.patient.bean.RefreshUserInfo;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.framework_model.patient.utils.CallUtils;
import app.network.subscriber.ApiSubscriber;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutMeFragment extends BaseEventBusFragment
        implements View.OnClickListener, ChatUpdateListener, OnRefreshListener, ItemClickListener, FragmentStateAdapter.CacheableFragment {

    @InjectView(R.id.civ_main_message_unread)
    CircleImageView mCivMainMessageUnread;
    @InjectView(R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_user_channel)
    TextView mTvUserChannel;
    @InjectView(R.id.tv_user_phone)
    TextView mTvUserPhone;
    @InjectView(R.id.rl_aboutme_user)
    RelativeLayout mRlAboutmeUser;
    @InjectView(R.id.rv_menu_list)
    RecyclerView mRvMenuList;
    @InjectView(R.id.rl_set)
    RelativeLayout mRlSet;
    @InjectView(R.id.scrollView)
    ScrollView mScrollView;
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar mToolbarPatientDetail;
    @InjectView(R.id.srl_about_me)
    SmartRefreshLayout mSrlAboutMe;
    @InjectView(R.id.tv_me_phone)
    TextView mTvMePhone;
    @InjectView(R.id.iv_aboutme_phone)
    ImageView mIvAboutmePhone;
    @InjectView(R.id.rl_aboutme_phone)
    RelativeLayout mRlAboutmePhone;
    @InjectView(R.id.ll_aboutme_service)
    LinearLayout mLlAboutmeService;
    @InjectView(R.id.rl_message)
    RelativeLayout mRlMessage;

    //菜单显示类
    private MenuListAdapter menuAdapter;

    @Override
    public void onUpdate() {
        // The callback can come from a non-UI thread, so the profile update is posted to the
        // activity's main thread.
        mContext.runOnUiThread(this::updateProfileView);
    }

    public void updateProfileView() {
        EhPatient currentUser = EhcPatientApplication.getInstance().getPatient();
        // Any exception in this block, such as a null patient or bean, or a null channel type
        // (switching on a null String throws NullPointerException), is printed and skips the rest
        // of the block; the phone display after the catch still runs.
        try {
            mTvUserName.setText(currentUser.getBean().getName());
            AvatarLoader.loadPatientAvatar(currentUser.getBean(),mContext,mRivIcon);

            // 根据渠道类型设置渠道文字
            String channalType = currentUser.getBean().getChannel_type();
            int type = -1;
            // Maps the channel type to an index: GOLD 0, COMBO 1, SUBJECT 2, RENT 3; any other
            // value keeps -1 and falls to the default branch below.
            switch (channalType) {
                case "COMBO":
                    type = 1;
                    break;
                case "GOLD":
                    type = 0;
                    break;
                case "SUBJECT":
                    type = 2;
                    break;
                case "RENT":
                    type = 3;
                    break;
            }

            switch (type) {
                case 0:
                    mTvUserChannel.setText("");
                    break;
                case 1:
                    mTvUserChannel.setText("");
                    break;
                case 2:
                    mTvUserChannel.setText("");
                    break;
                case 3:
                    mTvUserChannel.setText("");
                    break;
                default:
                    mTvUserChannel.setText("");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //电话号码显示
        String phone = PreferenceUtils.getString2(mContext, "loginPhone");
        if (!TextUtils.isEmpty(phone)) {
            // Replaces the four characters at index 3 to 6 with asterisks, e.g. "13800001111"
            // becomes "138****1111"; because replace swaps every occurrence of that piece, the
            // same four characters elsewhere in the string are masked too.
            mTvUserPhone.setText(phone.replace(phone.substring(3, 7), "****"));
        }
    }

    @Override
    public void initData() {
        // Only when the channel check matches is TeleClickHandler given the fragment's root view
        // to handle.
        if(ChannelChecker.getInstance().isChannelMatched()){
            TeleClickHandler handler = new TeleClickHandler();
            handler.onViewClick(this.getView());
        }
        updateProfileView();
        refreshUnreadBadge();
        // onDestroyView removes this entry; the RefreshUserInfo handler re-runs initData and so
        // reaches this line again.
        EhcPatientApplication.getInstance().getPages().add(this);
    }

    private void refreshUnreadBadge() {
        int unreadCount = DbUtils.countUnreadPushIcons();
        // Shows the red dot only for a positive count, e.g. 3 unread gives VISIBLE and 0 gives
        // GONE.
        mCivMainMessageUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        mSrlAboutMe.setOnRefreshListener(this);
        mRlAboutmeUser.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mLlAboutmeService.setOnClickListener(this);
        mRlSet.setOnClickListener(this);
        mRlAboutmePhone.setOnClickListener(this);
        // menuAdapter is created by initMenuList during initView, so initView must have run before
        // this line.
        menuAdapter.setOnItemClickListener(this);

        // 滑动时不可下拉刷新
        if (mScrollView != null) {
            mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSrlAboutMe != null) {
                        // Pull-to-refresh is enabled only when the scroll view is at the very top:
                        // scrolled 120px it is disabled, and back at 0 it is enabled again.
                        mSrlAboutMe.setEnabled(mScrollView.getScrollY() == 0);
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Registration here is matched by the unregister in onDestroyView; registering the same
        // object twice makes EventBus throw.
        EventBus.getDefault().register(this);
        initMenuList();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_aboutme_user://用户信息
                Intent intent = new Intent(getActivity(), MyActivity.class);
                // Started with request code 2000 so that a result can come back to this fragment.
                startActivityForResult(intent, 2000);
                break;
            case R.id.rl_set://设置
                Intent setIntent = new Intent(getActivity(), MySettingActivity.class);
                startActivity(setIntent);
                break;
            case R.id.ll_aboutme_service://我的设备
                // Repeated taps within the ClickUtils interval are dropped, so only one
                // equipment-status request is started.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                showEquipmentActions();
                break;
            case R.id.rl_aboutme_phone://客服电话
                requestCallPhonePermission();
                break;
            case R.id.rl_message://系统消息
                MessageActivity.start(mContext);
                break;
            default:
                break;
        }

    }

    private void requestCallPhonePermission() {
        // Request code 110 is the one later handed to onRequestPermissionsResult; when the
        // permission is missing the call continues there instead of here.
        if (!PermissionUtils.hasPermission(this, 110, Manifest.permission.CALL_PHONE)) {
            return;
        }
        callCustomerService();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aboutme;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Event delivery is stopped and the page entry removed before ButterKnife.reset releases
        // the bound views.
        EventBus.getDefault().unregister(this);
        EhcPatientApplication.getInstance().getPages().remove(this);
        ButterKnife.reset(this);
    }


    /**
     * 更新未读数
     *
     * @param newCareBean
     */
    @Subscribe
    public void onEvent(ReferralBean newCareBean) {
        // Like the other subscribers, this may be called off the main thread, so the badge update
        // is posted to the UI thread.
        mContext.runOnUiThread(() -> refreshUnreadBadge());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant leads straight to the confirm-and-dial dialog; a denial shows a dialog offering
        // to open settings, with the denied permissions and the same request code.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {
                        callCustomerService();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        PermissionUtils.showSettingDialog(AboutMeFragment.this, requestCode, deniedPermissions, "拨打客服电话需要您的拨打电话权限，是否去设置？");
                    }
                }
        );
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The status-color event is posted only when the tab becomes hidden, not when it becomes
        // visible.
        if (!isVisibleToUser) {
            EventBus.getDefault().post(new OnRefreshStatusColor(""));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mContext.refreshUserInfo();
        // The spinner is stopped right after refreshUserInfo is called, without waiting for its
        // result.
        finishRefresh();
    }

    private void finishRefresh() {
        // Null-checked because the view may already have been released by ButterKnife.reset.
        if (mSrlAboutMe != null) {
            mSrlAboutMe.finishRefresh();
        }
    }


    @Subscribe
    public void onEvent(ContractFooterStub event) {
        mContext.runOnUiThread(this::updateProfileView);
    }

    @Subscribe
    public void onEvent(OnRefreshWXLogin event) {
        // The code from the event is sent on the io scheduler and the response is observed on the
        // main thread.
        mApiService.postWXCode(event.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<PostWXOkModel>>() {
                    @Override
                    public void onNext(Response<PostWXOkModel> entityResponse) {
                        entityResponse.isSuccessful();
                    }
                });
    }

    /**
     * 初始化菜单列表
     */
    private void initMenuList() {
        int column = 4;
        if (TextUtils.equals("baidu", "dianxin")) {
            column = 3;
        }
        // The menu grid uses the column count chosen above, with a gray grid divider between
        // cells.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, column);
        mRvMenuList.setLayoutManager(layoutManager);
        menuAdapter = new MenuListAdapter(mContext);
        mRvMenuList.setAdapter(menuAdapter);
        // 加入分隔线
        GridDividerDecoration divider = new GridDividerDecoration(mContext, R.drawable.divider_grid_gray_1);
        mRvMenuList.addItemDecoration(divider);
        menuAdapter.setItems(MenuEntry.buildMenu());
    }

    @Override
    public void onItemClick(View view, int position) {
        // Builds the menu again and indexes it by the clicked position, so this relies on
        // buildMenu returning the same order as the list passed to the adapter in initMenuList.
        MenuEntry entry = MenuEntry.buildMenu().get(position);
        int type = entry.getType();
        // Entry types 0 to 8 each open one screen behind a fast double-click guard; any other type
        // does nothing.
        switch (type) {
            case 0:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                CardAndCouponsActivity.start(mContext,1);
                break;
            case 1:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                FamilyIndexActivity.start(mContext);
                break;
            case 2:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent=new Intent(getActivity(), EmergencyCardActivity.class);
                startActivity(intent);
                break;
            case 3:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                EquipmentUsersActivity.start(getActivity());
                break;
            case 4:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MyIndentActivity.class));
                break;

            case 5:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                //常见问题
                startActivity(new Intent(getActivity(), NormalProblemActivity.class));
                break;
            case 6:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                CaseListActivity.start(mContext);
                break;

            case 7:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(mContext, ReplyActivity.class));
                break;
            case 8:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(mContext, GreenDaoActivity.class));
                break;
        }
    }

    @Subscribe
    public void onEvent(RefreshUserInfo userInfo) {
        mContext.runOnUiThread(() -> {
            // Re-runs the whole initData path (channel check, profile, badge, page registration),
            // then updates the profile a second time.
            initData();
            updateProfileView();
        });
    }


    @Subscribe
    public void onEvent(OnPushRefreshEvent message) {
        mContext.runOnUiThread(() -> refreshUnreadBadge());
    }
    private void callCustomerService() {
        // The call is placed only when the user confirms the dialog; the number comes from the
        // phone_call string resource.
        DialogUtils.showConfirmDialog(mContext, "", new ConfirmClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CallUtils.callPhone(mContext, getString(R.string.phone_call));
            }
        });
    }

    /**
     * 根据设备状态打开设备详情、支付成功或添加设备页面
     */
    private void showEquipmentActions() {
        // Exactly one of the three callbacks decides the target: equipment detail, the
        // payment-success page, or the add-equipment route.
        new EquipmentRentPresenter(mContext).loadRentStatus(new EquipmentRentPresenter.RentStatusCallback() {
            @Override
            public void onEquipmentLoaded(EquipmentModle equipment) {
                EhPatient user = mUser;
                // The rent flag is true only when a patient and its bean exist and the channel
                // type is exactly "RENT"; the serial number and update time go along as route
                // extras.
                boolean isRent = user != null && user.getBean() != null
                        && TextUtils.equals(mUser.getBean().getChannel_type(), "RENT");
                MeasureRouter.buildRoute("/main/equipment/detail").withString("SERIALNO", equipment.getSerialno())
                        .withString("date", equipment.getUpdate_time()).withBoolean("rent", isRent).navigation();
            }

            @Override
            public void onRentStatusLoaded(RentStatusBean rentStatus) {
                // The link is built from the rental user's huid and the lease order's huid, and
                // the payment-success page opens with it.
                String link = ChatLinkBuilder.build("", rentStatus.getUser().getHuid(),
                        rentStatus.getHardware_lease().getOrder().getHuid());
                EquipPaySuccessActivity.start(mContext, link);
            }

            @Override
            public void onNotRented() {
                // With no rental record the user is sent to the route for adding equipment.
                MeasureRouter.navigate("/main/equipment/add");
            }
        });
    }
}
