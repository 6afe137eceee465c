package com.prilerix.framework_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerix.framework_common.R;

/**
 * 标题栏：左侧返回箭头、居中标题、右侧文字按钮。
 * In a layout the texts come from the attributes titleText and rightText, and showBack="false"
 * hides the arrow. Without a back listener the arrow acts as the system back key.
 */
public class CommonTitleView extends RelativeLayout {

    public interface OnBackClickListener {
        void onBackClick(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final TextView titleRight;
    private OnBackClickListener onBackClickListener;
    private OnRightClickListener onRightClickListener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barHeight = dp(48);
        setMinimumHeight(barHeight);
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.color_toolbar_bg));
        }

        backView = new ImageView(context);
        backView.setId(R.id.ctv_back);
        backView.setImageResource(R.drawable.abc_ic_ab_back_material);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setContentDescription("返回");
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(CENTER_VERTICAL);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.ctv_title_text);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = titleParams.rightMargin = barHeight + dp(16);
        addView(titleView, titleParams);

        titleRight = new TextView(context);
        titleRight.setId(R.id.ctv_title_right);
        titleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleRight.setGravity(Gravity.CENTER);
        titleRight.setPadding(dp(12), 0, dp(12), 0);
        titleRight.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(titleRight, rightParams);

        int white = ContextCompat.getColor(context, android.R.color.white);
        titleView.setTextColor(white);
        setCustomColor(white);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleView);
            setTitleText(typedArray.getString(R.styleable.CommonTitleView_titleText));
            String right = typedArray.getString(R.styleable.CommonTitleView_rightText);
            if (!TextUtils.isEmpty(right)) {
                setRightTitleText(right);
            }
            setDisplayHomeAsUpEnabled(typedArray.getBoolean(R.styleable.CommonTitleView_showBack, true));
            typedArray.recycle();
        }

        backView.setOnClickListener(v -> {
            if (onBackClickListener != null) {
                onBackClickListener.onBackClick(v);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        titleRight.setOnClickListener(v -> {
            if (onRightClickListener != null) {
                onRightClickListener.onRightClick(v);
            }
        });
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setCustomColor(int color) {
        Drawable arrow = backView.getDrawable();
        if (arrow != null) {
            arrow.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        titleRight.setTextColor(color);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the right button with this text.
     */
    public void setRightTitleText(String text) {
        titleRight.setText(text);
        titleRight.setVisibility(VISIBLE);
    }

    /**
     * VISIBLE shows the right button; any other value hides it.
     */
    public void setTitleRightVisibility(int visibility) {
        titleRight.setVisibility(visibility == VISIBLE ? VISIBLE : GONE);
    }

    public TextView getTitleRight() {
        return titleRight;
    }

    public void setDisplayHomeAsUpEnabled(boolean show) {
        backView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * colorRes: colour resource of the back arrow and the right button.
     */
    public void setToolbarCustomColor(int colorRes) {
        setCustomColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setToolbarBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleTextColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
