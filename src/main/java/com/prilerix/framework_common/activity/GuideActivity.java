/*
 * Builds a swipeable guide screen from the subclass's imageIds and texts, which must be set before
 * initPages runs. onCreate inflates the guide layout, sizes the images from the screen dimensions,
 * then builds one page per image plus a row of indicator dots. This activity listens for page
 * changes, dot and button clicks and drags, and currentPosition keeps exactly one dot disabled as
 * the current marker. The skip button, the last page's browse button and a leftward drag on the
 * last page all end in onGuideFinished.
 */
package com.prilerix.framework_common.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.framework_common.R;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.ScreenUtil;

import java.util.ArrayList;

public abstract class GuideActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * 图片id
     */
    public int[] imageIds;
    /**
     * Indexed in parallel with imageIds, so it needs at least as many entries.
     */
    public String[] texts;
    /**
     * One inflated page per image, handed to the adapter; its size also tells onTouch which page
     * is last.
     */
    public ArrayList<View> views;
    /**
     * 当前页小点的Index
     */
    private int currentPosition;
    private int downX;//按下的x坐标
    private int screenHeight;//屏幕高度
    ViewPager viewPager;
    LinearLayout pointLayout;
    Button skipButton;//跳过button
    private Button browseButton;//浏览按钮
    private int pointLayoutTop;
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    private int imageMarginTop;

    private ImageView[] pointImages;
    private ImageView imageView;
    private TextView contentText;
    private ImageView pointImage;
    private LayoutInflater inflater;
    private GuidePagerAdapter pageAdapter;

    private View itemView;
    /**
     * Never reset, so the drag path calls onGuideFinished at most once per activity instance.
     */
    private boolean hasJumped;

    /**
     * 初始化控件
     **/
    public void initView() {
        views = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        viewPager = findViewById(R.id.viewpager);
        pointLayout = findViewById(R.id.ll);
        skipButton = findViewById(R.id.btn_skip);
        screenWidth = ScreenUtil.getInstance(this).getScreenWidth();
        screenHeight = ScreenUtil.getInstance(this).getScreenHeight();
        // Width is 5/6 of the screen and height 8/9 of that width, e.g. 1080 px wide gives 900 x
        // 800 with integer truncation.
        imageWidth = screenWidth * 5 / 6;
        imageHeight = imageWidth * 8 / 9;
        // 图片上下预留一些空间
        imageMarginTop = (screenHeight - imageHeight - DensityUtils.dp2px(this, 50.0F)) / 3;
        // Places the dots 70dp below the image bottom, e.g. 323+800+210 = 1333 px with the numbers
        // above.
        pointLayoutTop = imageMarginTop + imageHeight + DensityUtils.dp2px(this, 70.0F);
        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
        // Mutates the existing params object, applied during onCreate before the layout is first
        // measured.
        pointLayoutParams.setMargins(0, pointLayoutTop, 0, 0);
    }

    /***
     * 初始化监听事件
     */
    public void initListener() {
        skipButton.setOnClickListener(this);
    }

    /**
     * 初始化各图
     */
    private void initPages() {

        for (int i = 0; i < imageIds.length; i++) {
            itemView = inflater.inflate(R.layout.guide_image_item, null);
            LinearLayout linearLayout = itemView.findViewById(R.id.ll_img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.setMargins(0, imageMarginTop, 0, 0);
            // Overwritten on each pass, so after the loop this field holds the last page's button,
            // which onClick compares by id.
            browseButton = itemView.findViewById(R.id.btn_browse);
            browseButton.setVisibility(View.GONE);
            // Only the last page shows the browse button and gets a click listener, with a bottom
            // margin matching the top spacing.
            if (i == imageIds.length - 1) {
                browseButton.setVisibility(View.VISIBLE);
                browseButton.setOnClickListener(this);
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) browseButton.getLayoutParams();
                buttonParams.setMargins(0, 0, 0, imageMarginTop);
            }
            imageView = itemView.findViewById(R.id.guide_image);
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageParams.width = imageWidth;
            imageParams.height = imageHeight;
            imageView.setImageResource(imageIds[i]);
            contentText = itemView.findViewById(R.id.tv_content);
            contentText.setText(texts[i]);
            views.add(itemView);
        }
        pageAdapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(this);
        initPoints();
    }

    /***
     * 初始化底部小点
     */
    private void initPoints() {
        LinearLayout layout = findViewById(R.id.ll);
        pointImages = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            itemView = inflater.inflate(R.layout.guide_point_item, null);
            pointImage = itemView.findViewById(R.id.guide_point);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointImage.getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(this, 5.0F), 0, DensityUtils.dp2px(this, 5.0F), 0);
            pointImages[i] = pointImage;
            pointImages[i].setEnabled(true);
            pointImages[i].setOnClickListener(this);
            // The index stored here is read back in onClick to pick the page.
            pointImages[i].setTag(i);
            layout.addView(itemView);
        }
        currentPosition = 0;
        // Marks page 0 as current; an empty imageIds would throw here because the array has no
        // element 0.
        pointImages[currentPosition].setEnabled(false);
    }

    /**
     * 设置当前的小点的选中状态
     */
    private void selectPoint(int position) {
        // Ignores out-of-range and already-current positions, so the disable/enable pair below
        // never leaves the current dot enabled.
        if (position < 0 || position > imageIds.length - 1 || currentPosition == position) {
            return;
        }
        pointImages[position].setEnabled(false);
        pointImages[currentPosition].setEnabled(true);
        currentPosition = position;
    }

    /**
     * 跳转到对应位置的图
     */
    private void scrollToPage(int position) {
        if (position < 0 || position >= imageIds.length) {
            return;
        }
        // Moving the pager also reports onPageSelected, so onClick's following selectPoint call is
        // a no-op once the equality check sees the position already set.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        // Matches by view id; any other click is treated as a dot whose tag holds an Integer
        // index.
        if (browseButton.getId() == v.getId() || v.getId() == skipButton.getId()) {
            onGuideFinished();
            return;
        }
        int position = (int) v.getTag();
        scrollToPage(position);
        selectPoint(position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        //使状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // initView must run first: initListener needs skipButton, and initPages needs the
        // inflater, computed sizes and the views list.
        initView();
        initListener();
        initPages();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * view触摸事件监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Fires when the finger has moved more than 100 px left of its down position on
                // the last page, e.g. down at 600 and moved to 450 gives 150.
                if (downX - event.getX() > 100 && currentPosition == views.size() - 1 && !hasJumped) {
                    onGuideFinished();
                    hasJumped = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning false leaves the event to the ViewPager, so normal swiping still works.
        return false;
    }

    /**
     * 引导结束后的子类实现.
     */
    protected abstract void onGuideFinished();
}
