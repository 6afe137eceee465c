package com.prilerix.edtpatient.mvp.main;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.prilerix.edtpatient.BaseMainActivity;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.Manager.ChannelChecker;
import com.prilerix.edtpatient.entity.ReferralBean;
import com.prilerix.edtpatient.ui.contract.ContractFooterStub;
import com.prilerix.edtpatient.ui.contract.ContractHeaderStub;
import com.prilerix.edtpatient.section.doctor.fragment.DoctorFragment;
import com.prilerix.edtpatient.section.fragment.AboutMeFragment;
import com.prilerix.edtpatient.section.fragment.FragmentListAdapter;
import com.prilerix.edtpatient.section.fragment.HomeNewFragment;
import com.prilerix.edtpatient.section.fragment.MeasureIndexFragment;
import com.prilerix.edtpatient.section.fragment.MessageFragment;
import com.prilerix.edtpatient.section.shop.ShopIndexFragment;
import com.prilerix.framework_common.bean.event.OnPushRefreshEvent;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.common.chat.ChatTypeChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 主页Tab和ViewPager的控制器
 */
public class MainTabsPresenter extends BaseMainPresenter implements View.OnClickListener, ViewPager.OnPageChangeListener {


    private BaseMainActivity mainActivity;
    private List<Integer> tabViewIds = new ArrayList<>();//底部按钮
    private List<Integer> selectedIconIds = new ArrayList<>();//底部按钮图标的高亮图片
    private List<Integer> normalIconIds = new ArrayList<>();//底部按钮图标的普通图片
    private List<Fragment> fragments = new ArrayList<>();//主页tab内容
    private int selectedColor;
    private Resources resources;


    /**
     * Private; obtain through newInstance and call init before any other method, since every field
     * depends on the activity.
     */
    private MainTabsPresenter(){

    }


    /**
     * The badge shows only when the unread count is above zero.
     */
    private void updateMessageBadge(){
        int badgeCount = DbUtils.countUnreadPushIcons();
        mainActivity.mCivMainMessageUnread.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void bindTabClicks(){
        // Bind the tab item's click event.
        mainActivity.mLlMainRecord.setOnClickListener(this);
        mainActivity.mLlMainHome.setOnClickListener(this);
        mainActivity.mLlMainAboutme.setOnClickListener(this);
        mainActivity.mLlMainShop.setOnClickListener(this);
        mainActivity.mLlMainMessage.setOnClickListener(this);
        mainActivity.ecgPathLayout.setOnClickListener(this);
        mainActivity.mVpHome.addOnPageChangeListener(this);
    }

    private void setupViewPager(){
        // Init the view pager.
        mainActivity.mVpHome.setAdapter(new FragmentListAdapter(mainActivity.getSupportFragmentManager(), fragments));
        // Keeps every tab page alive; with four tabs built the limit is 4.
        mainActivity.mVpHome.setOffscreenPageLimit(fragments.size());
    }


    public static MainTabsPresenter newInstance(){
        return new MainTabsPresenter();
    }


    /**
     * Order matters: initTabs fills the fragment list that setupViewPager hands to the adapter,
     * and listeners are bound only once the adapter exists.
     */
    public void init(BaseMainActivity mainActivity) {
        this.mainActivity = mainActivity;

        resources = mainActivity.getResources();
        selectedColor = mainActivity.getResources().getColor(R.color.font80);

        initTabs();

        setupViewPager();

        bindTabClicks();

        EventBus.getDefault().register(this);

        updateMessageBadge();
    }

    public void initTabs(){
        // Cleared first so a second call does not duplicate entries. The four lists stay
        // index-aligned: entry i in each describes ViewPager page i.
        tabViewIds.clear();
        selectedIconIds.clear();
        normalIconIds.clear();
        fragments.clear();

        // Indexes 0 to 3 run, so four tabs are built and tabViewIds.size() is 4.
        for(int index = 0;index < 4; index++){
            if(index == 0){
                tabViewIds.add(R.id.iv_main_home);
                selectedIconIds.add(R.drawable.home_home_icon_selected);
                normalIconIds.add(R.drawable.home_home_icon_normal);
                fragments.add(new HomeNewFragment());
            }else if (index == 1) {
                tabViewIds.add(R.id.iv_main_record);
                selectedIconIds.add(R.drawable.home_doctor_icon_selected);
                normalIconIds.add(R.drawable.home_doctor_icon_normal);
                fragments.add(new DoctorFragment());
            } else if (index == 2) {
                // Page 2 is either messages or shop; selectTab checks the same flag, so both must
                // read the same result.
                boolean isMatched = ChannelChecker.getInstance().isChannelMatched();
                if(isMatched){
                    tabViewIds.add(R.id.iv_main_message);
                    selectedIconIds.add(R.drawable.home_message_icon_selected);
                    normalIconIds.add(R.drawable.home_message_icon_nomal);
                    fragments.add(new MessageFragment());
                }else{
                    tabViewIds.add(R.id.iv_main_shop);
                    selectedIconIds.add(R.drawable.home_shop_icon_selected);
                    normalIconIds.add(R.drawable.home_shop_icon_normal);
                    fragments.add(new ShopIndexFragment());
                }

            } else if (index == 3) {
                tabViewIds.add(R.id.iv_main_aboutme);
                selectedIconIds.add(R.drawable.home_my_icon_selected);
                normalIconIds.add(R.drawable.home_my_icon_normal);
                fragments.add(new AboutMeFragment());
            }else if(index == 4){
                tabViewIds.add(R.id.iv_main_measure);
                selectedIconIds.add(R.drawable.home_ecg_icon_selected);
                normalIconIds.add(R.drawable.home_ecg_icon_normal);
                fragments.add(new MeasureIndexFragment());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_main_home:
                setCurrentTab(0);
                break;
            case R.id.ll_main_record:
                setCurrentTab(1);
                break;
            // Only one of message and shop is built, so both map to page 2.
            case R.id.ll_main_message:
            case R.id.ll_main_shop:
                setCurrentTab(2);
                break;
            case R.id.ll_main_aboutme:
                setCurrentTab(3);
                break;
            case R.id.ll_main_measure:
                setCurrentTab(4);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ReferralBean referralBean){
        // runOnUiThread because the event may arrive on the posting thread and the badge is a
        // view.
        mainActivity.runOnUiThread(()-> updateMessageBadge());
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps tab visuals in step with swipes as well as clicks.
        selectTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Subscribe
    public void onEvent(OnPushRefreshEvent event) {
        mainActivity.runOnUiThread(()-> updateMessageBadge());
    }


    @Subscribe
    public void onEvent(ChatTypeChecker chatTypeChecker) {
        // Chat and group events toggle the chat unread dot; ECG events refresh the ECG unread
        // dot.
        mainActivity.runOnUiThread(()-> {
            if(chatTypeChecker.isChatOrGroup()){
                mainActivity.mCivMainChatUnread.setVisibility(chatTypeChecker.isEnabled() ? View.VISIBLE : View.GONE);
            }else if(chatTypeChecker.isEcg()){
                mainActivity.refreshEcgUnreadIcon();
            }

        });
    }



    /**
     * The tab whose view id matches imageView's id gets its selected icon, all others the normal
     * one; an id not in tabViewIds leaves every tab normal.
     */
    private void updateTabIcons(ImageView imageView){
        for(int index = 0;index < this.tabViewIds.size();index++){
            ImageView item = (ImageView)mainActivity.findViewById(this.tabViewIds.get(index));
            if(imageView.getId() == this.tabViewIds.get(index)){
                item.setImageDrawable(this.resources.getDrawable(this.selectedIconIds.get(index)));
            }else{
                item.setImageDrawable(this.resources.getDrawable(this.normalIconIds.get(index)));
            }
        }
    }


    /**
     * Configure the tab item status by index.
     */
    public void selectTab(int index) {
        // Every label first gets selectedColor (font80), then the chosen tab's label is set to
        // #4395bb.
        mainActivity.updateStatusBarStyle(index);
        // Cancel all the label text color.
        mainActivity.mTvMainMessage.setTextColor(selectedColor);
        mainActivity.mTvMainRecord.setTextColor(selectedColor);
        mainActivity.mTvMainHome.setTextColor(selectedColor);
        mainActivity.mTvMainShop.setTextColor(selectedColor);
        mainActivity.mTvMainMine.setTextColor(selectedColor);
        mainActivity.homeLabel.setTextColor(selectedColor);
        switch (index) {
            case 0:
                updateTabIcons(mainActivity.mIvMainHome);
                mainActivity.mTvMainHome.setTextColor(Color.parseColor("#4395bb"));
                break;
            case 1:
                updateTabIcons(mainActivity.mIvMainRecord);
                mainActivity.mTvMainRecord.setTextColor(Color.parseColor("#4395bb"));
                break;
            case 2:
                // Must match the choice made in initTabs, or the highlighted tab differs from the
                // built page.
                boolean isMatched = ChannelChecker.getInstance().isChannelMatched();
                if (isMatched){
                    updateTabIcons(mainActivity.mIvMainMessage);
                    mainActivity.mTvMainMessage.setTextColor(Color.parseColor("#4395bb"));
                } else {
                    updateTabIcons(mainActivity.mIvMainShop);
                    mainActivity.mTvMainShop.setTextColor(Color.parseColor("#4395bb"));
                }
                break;
            case 3:
                updateTabIcons(mainActivity.mIvMainAboutme);
                mainActivity.mTvMainMine.setTextColor(Color.parseColor("#4395bb"));
                EventBus.getDefault().post(new ContractFooterStub());
                EventBus.getDefault().post(new ContractHeaderStub());
                break;
            case 4:

              updateTabIcons(mainActivity.homeIcon);
              mainActivity.homeLabel.setTextColor(Color.parseColor("#4395bb"));
            default:
                break;
        }
        // Recorded after the visual update.
        mainActivity.selectedTab = index;
    }


    /**
     * Set current tab fragment.
     *
     * @param id the index of tab item.
     */
    private void setCurrentTab(int id) {
        // Ids past the built tabs are ignored; with four tabs, id 4 returns here.
        if(id >= this.tabViewIds.size()) {
            return;
        }

        try {
            // Switches without animation; the ViewPager then calls onPageSelected, which runs
            // selectTab.
            mainActivity.mVpHome.setCurrentItem(id, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this mainActivity and resources are null, so event handlers and tab methods must not
     * run until init is called again.
     */
    public void release() {
        this.mainActivity = null;
        this.resources = null;
        EventBus.getDefault().unregister(this);
    }

}
