/*
 * Shows two pages, personal doctor and team doctor, in a ViewPager that is kept in step with a
 * two-button RadioGroup. Checking a button scrolls the pager; swiping the pager checks the
 * matching button and restyles both buttons by hand. The checkSuppressed flag is raised while
 * onPageSelected checks a button, so the resulting onCheckedChanged does not move the pager again.
 * An optional "page" intent extra above 0 opens the team page instead of the doctor page.
 */
package com.prilerix.edtpatient.section.doctor;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.doctor.fragment.PersonDoctorFragment;
import com.prilerix.edtpatient.section.doctor.fragment.TeamDoctorFragment;
import com.prilerix.framework_common.display.ToolbarUtil;

/**
 * 为您服务（人+团）
 */
public class ConsultDoctorActivity extends EhBase2Activity
    implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

  @InjectView(R.id.toolbar_patient_detail) Toolbar mToolbarPatientDetail;
  @InjectView(R.id.rg_day) RadioGroup mRgDay;
  @InjectView(R.id.rb_doctor) RadioButton mRbDoctor;
  @InjectView(R.id.rb_team) RadioButton mRbTeam;

  @InjectView(R.id.vp_doctor) ViewPager mVpDoctor;

  public Fragment[] fragments;

  @InjectView(R.id.activity_consult_doctor) LinearLayout mActivityConsultDoctor;
  // 翻页时同步单选组，期间不让选中回调再切换页面
  private boolean checkSuppressed = false;
  /**
   * Copied from the "page" extra in initData and read again in setupViewPager, so initData must
   * set it before it calls setupViewPager.
   */
  private int startPage;


  @Override public int getLayoutId() {
    return R.layout.activity_consult_doctor;
  }

  @Override public void initData() {
    // 初始化
    mRgDay.check(R.id.rb_doctor);

    // Any value above 0 means the team page, e.g. page=1 or page=5 both end on item 1, since only
    // two fragments exist; a missing extra gives 0 and keeps the doctor page.
    startPage = getIntent().getIntExtra("page", 0);
    if (startPage > 0) {
      mRgDay.check(R.id.rb_team);
    }

    createFragments();

    setupViewPager();
  }

  @Override public void initListener() {
    mRgDay.setOnCheckedChangeListener(this);

  }

  @Override public void initView() {
    super.initView();

    setupToolbar();

    // Applies the doctor-tab styling as the default; setupViewPager switches it to the team
    // styling when startPage is above 0.
    selectDoctorTab();
  }

  /**
   * Index order matters: index 0 is the personal doctor and index 1 is the team, matching the
   * positions hard-coded in onCheckedChanged, onPageSelected and setupViewPager.
   */
  private void createFragments() {
    fragments = new Fragment[] {
        new PersonDoctorFragment(), new TeamDoctorFragment()
    };
  }

  /**
   * Hides the keyboard on every change. When the change came from a tap, it maps the button to a
   * page index and smooth-scrolls; when onPageSelected made the change, the flag skips the scroll.
   */
  @Override public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

    hideKeyborad();

    if (!checkSuppressed) {

      switch (checkedId) {
        case R.id.rb_doctor:
          mVpDoctor.setCurrentItem(0, true);

          break;
        case R.id.rb_team:
          mVpDoctor.setCurrentItem(1, true);
          break;
      }
    }
  }

  /**
   * Returns true for every item, so all menu clicks are consumed, but only the home (back) item
   * does anything.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {  //点击返回
      onBackPressed();
    }

    return true;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    hideKeyborad();
  }

  /**
   * Sets the flag, checks the button, restyles the buttons, then clears the flag. The button
   * styling does not follow the RadioGroup state, so selectDoctorTab or selectTeamTab must be
   * called here.
   */
  @Override public void onPageSelected(int position) {
    switch (position) {
      case 0:
        checkSuppressed = true;

        if (checkSuppressed) {
          mRgDay.check(R.id.rb_doctor);
          selectDoctorTab();
        }

        checkSuppressed = false;
        break;
      case 1:
        checkSuppressed = true;

        if (checkSuppressed) {
          mRgDay.check(R.id.rb_team);
          selectTeamTab();
        }

        checkSuppressed = false;
        break;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  private void setupToolbar() {
    // 配置ToolBar
    ToolbarUtil.setupToolbarWithStyle(mToolbarPatientDetail, true);

  }

  /**
   * 设置个人医生
   */
  private void selectDoctorTab() {
    // Gives the selected doctor button white text and the left rounded drawable, and leaves the
    // team button in black_light text on a transparent background; selectTeamTab is the mirror
    // image.
    mRbDoctor.setTextColor(getResources().getColor(R.color.white));
    mRbDoctor.setBackgroundResource(R.drawable.selected_doctor_left_corner);
    mRbTeam.setTextColor(getResources().getColor(R.color.black_light));
    mRbTeam.setBackgroundResource(android.R.color.transparent);
  }

  /**
   * 设置团队
   */
  private void selectTeamTab() {
    mRbDoctor.setTextColor(getResources().getColor(R.color.black_light));
    mRbDoctor.setBackgroundResource(android.R.color.transparent);
    mRbTeam.setTextColor(getResources().getColor(R.color.white));
    mRbTeam.setBackgroundResource(R.drawable.selected_doctor_right_corner);
  }

  private void setupViewPager() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Returns the same fragment instances kept in the fragments array, so createFragments must run
    // before this adapter is used.
    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
      @Override public Fragment getItem(int position) {
        return fragments[position];
      }

      @Override public int getCount() {
        return fragments.length;
      }
    };

    // A limit of 3 is larger than the two pages, so both fragments stay alive when the user
    // switches pages.
    mVpDoctor.setOffscreenPageLimit(3);//设置缓存3个

    mVpDoctor.setAdapter(fragmentPagerAdapter);

    mVpDoctor.addOnPageChangeListener(this);

    // Jumps to the team page without animation and applies the team styling, overriding the
    // default set in initView.
    if (startPage > 0) {
      mVpDoctor.setCurrentItem(1);
      selectTeamTab();
    }
  }
}
