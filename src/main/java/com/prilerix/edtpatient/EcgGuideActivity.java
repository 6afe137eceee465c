/*
 * Shows a five-page guide of animated GIFs with a radio-button page indicator, a banner that
 * advances by itself, and two buttons. One button opens the main route flagged as coming from the
 * guide; the other turns the guide reminder on or off. onCreate loads the five drawables from
 * assets, and each starts stopped. When a playing drawable finishes a loop, its listener posts a
 * delayed message, and the handler then moves the pager on one page. Selecting a page stops every
 * animation and starts only that page's, so the visible page drives the next advance. onDestroy
 * recycles the drawables and drops pending messages.
 */
package com.prilerix.edtpatient;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.router.MeasureRouter;
import com.prilerix.framework_common.display.ToolbarUtil;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

public class EcgGuideActivity extends EhcapBaseActivity {
    @InjectView(R.id.toolbar_patient_detail)
    Toolbar toolbarPatientDetail;
    @InjectView(R.id.tv_ecg_patient_detail)
    TextView tvEcgPatientDetail;
    @InjectView(R.id.bt_p_select_save)
    TextView btPSelectSave;
    @InjectView(R.id.ll_pd_bt)
    LinearLayout llPdBt;
    @InjectView(R.id.btn_ecg_guide_go)
    Button btnEcgGuideGo;
    @InjectView(R.id.btn_ecg_guide_no)
    Button btnEcgGuideNo;
    @InjectView(R.id.banner_ecg_guide)
    ViewPager vp;
    @InjectView(R.id.rb_home_adv_p1)
    RadioButton mRbHomeAdvP1;
    @InjectView(R.id.rb_home_adv_p2)
    RadioButton mRbHomeAdvP2;
    @InjectView(R.id.rb_home_adv_p3)
    RadioButton mRbHomeAdvP3;
    @InjectView(R.id.rb_home_adv_p4)
    RadioButton mRbHomeAdvP4;
    @InjectView(R.id.rb_home_adv_p5)
    RadioButton mRbHomeAdvP5;
    @InjectView(R.id.rg_home_adv)
    RadioGroup mRgHomeAdv;
    @InjectView(R.id.vp_home_adv)
    ViewPager mVpHomeAdv;
    /**
     * The message the handler checks and every banner advance posts.
     */
    private int messageWhat = 1;
    /**
     * Created in onCreate before the drawables, because their loop listeners post to it.
     */
    private Handler autoScrollHandler;
    /**
     * Indexed by page position 0 to 4; the adapter and the page listener both read it by position.
     */
    private ArrayList<GifDrawable> gifDrawables;

    private void initListener() {
        // Routes to the main screen with isFromGuide set to true; this activity is not finished
        // here.
        btnEcgGuideGo.setOnClickListener(view -> MeasureRouter.buildRoute("/main/main/main")
                .withBoolean("isFromGuide", true)
                .navigation());

        btnEcgGuideNo.setOnClickListener(view -> {
            // The button's own label holds the state: the first label means reminders are on.
            // Turning them off shows a notice, clears the static EhcPatientApplication.isEnabled
            // and stores false; the other branch restores the label, sets the flag and stores
            // true.
            if("不再提醒".equals(btnEcgGuideNo.getText().toString())){
                btnEcgGuideNo.setText("开启提醒");
                new AlertDialog.Builder(this)
                        .setTitle("友情提示")
                        .setMessage("关闭提示后可以在设置中打开哦~")
                        .setPositiveButton("确定",null)
                        .show();
                EhcPatientApplication.isEnabled = false;
                // The preference key is the current user's huid, so each user keeps a separate
                // setting.
                PreferenceUtils.setBoolean(this, mUser.getBean().getHuid(), false);
            }else{
                btnEcgGuideNo.setText("不再提醒");
                EhcPatientApplication.isEnabled = true;
                PreferenceUtils.setBoolean(this, mUser.getBean().getHuid(), true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_guide);
        ButterKnife.inject(this);
        ToolbarUtil.setupToolbar(toolbarPatientDetail);
        tvEcgPatientDetail.setText("测心电指南");
        // advances the banner one page, wrapping after the last
        autoScrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == messageWhat) {
                    // Page 4 is the last of five, so the advance wraps back to 0; any other page
                    // moves to the next index.
                    if(vp.getCurrentItem() == 4){
                        vp.setCurrentItem(0);
                    }else{
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    }
                }
            }
        };
        gifDrawables = new ArrayList<>();
        // Loads a1.gif through a5.gif from assets in order, so index i holds page i. A load that
        // throws is only logged and skipped; after that, later drawables sit one index lower and
        // the list holds fewer than five.
        for (int i = 0; i < 5; i++) {
            GifDrawableBuilder builder = new GifDrawableBuilder();
            try {
                builder.from(getAssets(), "a" + (i + 1) + ".gif");
                GifDrawable gifDrawable = builder.build();
                gifDrawables.add(gifDrawable);
                // Stopped right after building so that no page animates before it is shown. The
                // listener fires at the end of each loop and posts the next advance 3 s later.
                gifDrawable.stop();
                gifDrawable.addAnimationListener(loopNumber -> autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 3000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initListener();

        // Selects the first indicator so it matches the pager's starting page.
        mRgHomeAdv.check(R.id.rb_home_adv_p1);

        vp.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GifImageView gifImageView = (GifImageView) View.inflate(container.getContext(), R.layout.item_homevp_gif, null);
                GifDrawable gifDrawable = gifDrawables.get(position);
                gifImageView.setImageDrawable(gifDrawable);
                // Page 0 is started here because onPageSelected does not run for the page shown at
                // start.
                if (position == 0) {
                    if (!gifDrawable.isPlaying()) {
                        gifDrawable.start();
                    }
                }
                container.addView(gifImageView);
                if(position == 3){
                    gifImageView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    autoScrollHandler.removeCallbacksAndMessages(null);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    autoScrollHandler.removeCallbacksAndMessages(null);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 5000);
                                    break;
                            }
                            return true;
                        }

                    });
                }
                // Any touch clears every pending advance, including those from the loop listener,
                // and lifting the finger posts one new advance 3 s later; returning true consumes
                // the gesture on the image.
                gifImageView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                autoScrollHandler.removeCallbacksAndMessages(null);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                autoScrollHandler.removeCallbacksAndMessages(null);
                                break;
                            case MotionEvent.ACTION_UP:
                                autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 3000);
                                break;
                        }
                        return true;
                    }

                });
                return gifImageView;
            }

            @Override
            public int getCount() {
                // Must match the five drawables, the five indicator buttons and the handler's wrap
                // check on page 4.
                return 5;
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRgHomeAdv.check(R.id.rb_home_adv_p1);
                        break;
                    case 1:
                        mRgHomeAdv.check(R.id.rb_home_adv_p2);
                        break;
                    case 2:
                        mRgHomeAdv.check(R.id.rb_home_adv_p3);
                        break;
                    case 3:
                        mRgHomeAdv.check(R.id.rb_home_adv_p4);
                        break;
                    case 4:
                        mRgHomeAdv.check(R.id.rb_home_adv_p5);
                        break;
                }
                // On page 3 an extra advance is posted after 5 s, in addition to the one posted
                // when its animation finishes a loop.
                if(position == 3){
                    autoScrollHandler.sendEmptyMessageDelayed(messageWhat, 5000);
                }
                // Stopping every drawable first leaves only the selected page playing, so only
                // that page's loop end posts advances.
                for (GifDrawable gifDrawable : gifDrawables) {
                    gifDrawable.stop();
                }
                gifDrawables.get(position).start();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Recycling frees each drawable's bitmap memory; the isRecycled check keeps any drawable
        // from being recycled twice.
        super.onDestroy();
        if (gifDrawables != null) {
            if (!gifDrawables.isEmpty()) {
                for (GifDrawable gifDrawable : gifDrawables) {
                    if (!gifDrawable.isRecycled()) {
                        gifDrawable.recycle();
                    }
                }
            }
        }
        // Drops queued advances so the handler does not move the pager after the activity is
        // destroyed.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }
}
