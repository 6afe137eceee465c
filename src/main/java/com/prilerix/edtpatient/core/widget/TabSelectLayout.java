/*
 * Two-tab selector that inflates a layout holding two text tabs, fills their text from XML
 * attributes and can hide the second tab. Selecting a tab, by click or through setSelectPosition,
 * gives the chosen tab a blue bottom line and dark text, clears the other, and then notifies the
 * listener with the tab index. The constructor selects neither tab, so no selection is drawn until
 * one of those calls happens.
 */
package com.prilerix.edtpatient.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilerix.edtpatient.R;

/**
 * 切换标签view
 */

public class TabSelectLayout extends LinearLayout implements View.OnClickListener{

    private TextView firstTab;
    private TextView secondTab;

    private String firstText, secondText;
    private int firstTextRes;
    private int secondTextRes;

    private boolean hideSecond;

    public interface OnSelectChangeListener{
        void onSelectChanged(View view, int which);
    }

    private OnSelectChangeListener selectListener;

    public TabSelectLayout(Context context) {
        this(context, null);
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by their styleable index: the first tab text, the second tab text,
        // and whether the second tab is hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabSelectLayout);
        if (typedArray != null) {
            hideSecond = typedArray.getBoolean(R.styleable.TabSelectLayout_tabHideSecond, false);
            firstText = typedArray.getString(R.styleable.TabSelectLayout_tabFirstText);
            // getResourceId yields -1 when the attribute holds a literal string rather than a
            // string resource, and the text from getString is then used further down.
            firstTextRes = typedArray.getResourceId(R.styleable.TabSelectLayout_tabFirstText, -1);
            secondText = typedArray.getString(R.styleable.TabSelectLayout_tabSecondText);
            secondTextRes = typedArray.getResourceId(R.styleable.TabSelectLayout_tabSecondText, -1);
            typedArray.recycle();
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_tab_select, this, true);

        firstTab = (TextView) rootView.findViewById(R.id.tv_first);
        secondTab = (TextView) rootView.findViewById(R.id.tv_second);

        if (hideSecond) {
            secondTab.setVisibility(GONE);
        }

        // A resource id wins over the literal text; with neither attribute set, the tab's text is
        // set from a null string.
        if (firstTextRes != -1) {
            firstTab.setText(firstTextRes);
        } else {
            firstTab.setText(firstText);
        }

        if (secondTextRes != -1) {
            secondTab.setText(secondTextRes);
        } else {
            secondTab.setText(secondText);
        }

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        requestLayout();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id, with index 0 for the first tab and 1 for the second.
        switch (v.getId()) {

            case R.id.tv_first:
                selectTab(firstTab, secondTab, 0);
                break;

            case R.id.tv_second:
                selectTab(secondTab, firstTab, 1);
                break;
        }
    }

    /**
     * The parameters shadow the fields: the first argument is the tab being selected and the
     * second the one being cleared, so calls for index 1 pass the second tab first.
     */
    public void selectTab(TextView firstTab, TextView secondTab, int which) {

        firstTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_solid_line_blue_25_3));
        secondTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        firstTab.setTextColor(getResources().getColor(R.color.black_light));
        secondTab.setTextColor(getResources().getColor(R.color.gray_dark));

        if (selectListener != null) {
            // The listener receives the field for the index rather than the argument, so the
            // reported view always matches which.
            selectListener.onSelectChanged((which == 0 ? this.firstTab : this.secondTab), which);
        }
    }

    public void setSelectPosition(int which) {
        // Any index other than 0 or 1 changes nothing and notifies no one.
        switch (which) {
            case 0:
                selectTab(firstTab, secondTab, 0);
                break;

            case 1:
                selectTab(secondTab, firstTab, 1);
                break;
        }
    }
}
